/*
 * Wraps a layout whose root is a single ImageView, and exposes that same view as heroIcon. bind
 * performs no child lookups, only a null check and a cast.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;

public final class MenuIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView heroIcon;

  private MenuIconBinding(@NonNull ImageView rootView, @NonNull ImageView heroIcon) {
    this.rootView = rootView;
    this.heroIcon = heroIcon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuIconBinding bind(@NonNull View rootView) {
    // This explicit check replaces the missing-ID path used elsewhere, since there are no child
    // IDs to report. A null root fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // heroIcon and the stored root are the same object. A root that is not an ImageView throws
    // ClassCastException here.
    ImageView heroIcon = (ImageView) rootView;

    return new MenuIconBinding((ImageView) rootView, heroIcon);
  }
}
