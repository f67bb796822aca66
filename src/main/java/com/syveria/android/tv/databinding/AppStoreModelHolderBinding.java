/*
 * Wraps one app store item layout: a download ImageView, an icon, a subtitle and a title under a
 * ConstraintLayout root. inflate inflates the root and calls bind, which finds the views by id in
 * the order btnDownload, imageView, subTitle, textTitle. The first id that is not found is named
 * in a NullPointerException, and no binding is returned.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class AppStoreModelHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here btnDownload is a plain ImageView, unlike the MaterialButton under the same id in the
   * download fragment layout. Code that holds one of these cannot treat it as a button type.
   */
  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so every instance comes from bind with all four views already checked.
   */
  private AppStoreModelHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDownload, @NonNull ShapeableImageView imageView,
      @NonNull TextView subTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.imageView = imageView;
    this.subTitle = subTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppStoreModelHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppStoreModelHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here; the root is added below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.app_store_model_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppStoreModelHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and each one overwrites id, so the error always reports the
      // first view missing.
      id = R.id.btnDownload;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new AppStoreModelHolderBinding((ConstraintLayout) rootView, btnDownload, imageView,
          subTitle, textTitle);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
