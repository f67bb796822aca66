/*
 * Wraps the filter_list_holder layout, whose root is itself a MaterialButton, so there are no
 * children to search. inflate builds the tree and passes it to bind, which checks the root for
 * null and casts it.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class FilterListHolderBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Points at the same MaterialButton object as rootView; the layout root is also the title view.
   */
  @NonNull
  public final MaterialButton textTitle;

  private FilterListHolderBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_list_holder, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListHolderBinding bind(@NonNull View rootView) {
    // Checked explicitly because no child lookup runs here that would otherwise fail on a bad
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialButton throws ClassCastException on this cast.
    MaterialButton textTitle = (MaterialButton) rootView;

    return new FilterListHolderBinding((MaterialButton) rootView, textTitle);
  }
}
