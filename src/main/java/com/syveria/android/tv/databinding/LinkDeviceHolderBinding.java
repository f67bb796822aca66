/*
 * Binds the link_device_holder layout, a LinearLayout holding a subtitle and a title TextView, to
 * final fields. inflate always hands off to bind, which requires both children and reports the
 * first one it cannot find.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class LinkDeviceHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private LinkDeviceHolderBinding(@NonNull LinearLayout rootView, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkDeviceHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkDeviceHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself rather than the parent. The
    // manual addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.link_device_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkDeviceHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run subTitle first, then title. If both are absent, only subTitle is named, because
    // the block is left at the first null.
    missingId: {
      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even when both children
      // were found.
      return new LinkDeviceHolderBinding((LinearLayout) rootView, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
