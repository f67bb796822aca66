/*
 * View binding for the x_partner_logo layout, whose root is a single ShapeableImageView; both
 * inflate overloads load the layout and pass it to bind, which casts and wraps it.
 */
package com.drarelia.syveria.prodtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.drarelia.syveria.prodtv.R;

public final class XPartnerLogoBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView imageView;

  private XPartnerLogoBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static XPartnerLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XPartnerLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that parent can still supply layout params, and the
    // view is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.x_partner_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XPartnerLogoBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null is rejected here with the
    // argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is itself the image, so rootView and imageView hold the same view object.
    ShapeableImageView imageView = (ShapeableImageView) rootView;

    return new XPartnerLogoBinding((ShapeableImageView) rootView, imageView);
  }
}
