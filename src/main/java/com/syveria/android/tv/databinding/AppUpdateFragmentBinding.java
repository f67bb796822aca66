/*
 * Binds the update screen: a download-upgrade MaterialButton, a ProgressBar, a title and a
 * subtitle under a ConstraintLayout root. Callers either inflate, which inflates the layout and
 * then binds it, or call bind on a view they already have. bind checks each id in turn and throws
 * a NullPointerException naming the first one absent. A binding therefore never holds a null view.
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
import com.syveria.android.tv.R;

public final class AppUpdateFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadUpgrade;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so the only way to build one is bind, which has checked all four views beforehand.
   */
  private AppUpdateFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDownloadUpgrade, @NonNull ProgressBar progressBar,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnDownloadUpgrade = btnDownloadUpgrade;
    this.progressBar = progressBar;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: attachToParent is false, so the null parent is
    // never used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. The root is added below, so the
    // returned binding's root is the layout itself.
    View root = inflater.inflate(R.layout.app_update_fragment, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUpdateFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id before it runs, so after a break id names the view not found.
    int id;
    missingId: {
      id = R.id.btnDownloadUpgrade;
      MaterialButton btnDownloadUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadUpgrade == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. A root that is not a ConstraintLayout makes
      // the cast throw.
      return new AppUpdateFragmentBinding((ConstraintLayout) rootView, btnDownloadUpgrade,
          progressBar, textSubTitle, textTitle);
    }
    // The resource name, such as a package:id/entry string, identifies the missing view in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
