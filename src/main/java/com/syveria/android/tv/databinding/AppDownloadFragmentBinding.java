/*
 * Holds typed references to the views of the app download layout. inflate inflates the layout and
 * passes its root to bind, which looks up each required child by id and builds the binding only
 * when all nine are found. bind casts the root, so the root must be a ConstraintLayout. If any id
 * is missing, the labelled block is left early and a NullPointerException names the resource of
 * the first id not found.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class AppDownloadFragmentBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView appIconImageView;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUpdate;

  @NonNull
  public final TextView textVersion;

  /**
   * Private, so a binding can only be made by bind, after every view has been found.
   */
  private AppDownloadFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView appIconImageView, @NonNull MaterialButton btnDownload,
      @NonNull ProgressBar progressBar, @NonNull TextView textCategory,
      @NonNull TextView textDescription, @NonNull TextView textSize, @NonNull TextView textTitle,
      @NonNull TextView textUpdate, @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.appIconImageView = appIconImageView;
    this.btnDownload = btnDownload;
    this.progressBar = progressBar;
    this.textCategory = textCategory;
    this.textDescription = textDescription;
    this.textSize = textSize;
    this.textTitle = textTitle;
    this.textUpdate = textUpdate;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root itself afterwards. This way the
    // parent's layout params still apply, and the method gets the layout's root rather than the
    // parent back.
    View root = inflater.inflate(R.layout.app_download_fragment, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDownloadFragmentBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup, so after a break it names the view that was
    // missing.
    int id;
    // A missing view breaks out of this block to the throw below. Only when every check passes is
    // the return inside the block reached.
    missingId: {
      id = R.id.appIconImageView;
      ShapeableImageView appIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textSize;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textUpdate;
      TextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AppDownloadFragmentBinding((ConstraintLayout) rootView, appIconImageView,
          btnDownload, progressBar, textCategory, textDescription, textSize, textTitle, textUpdate,
          textVersion);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
