/*
 * Wraps the settings_device_fragment layout, a ConstraintLayout holding a horizontal Guideline and
 * a title TextView. inflate creates the tree and delegates to bind, which resolves the guideline
 * and then the title. The first id not found stops binding with a NullPointerException that names
 * its resource.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class SettingsDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a field so callers can reposition the guideline at run time; Guideline is a View, so
   * it is resolved like any other child.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final TextView textTitle;

  private SettingsDeviceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline horizontalGuideline, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.horizontalGuideline = horizontalGuideline;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The guideline is required like the text: a layout that removes it fails bind even though a
      // Guideline draws nothing on screen.
      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Returned only after both children resolve; the root is cast to ConstraintLayout, so the
      // layout's top element must be that type.
      return new SettingsDeviceFragmentBinding((ConstraintLayout) rootView, horizontalGuideline,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
