/*
 * Wraps the tab_list_header layout, whose root is a DpadRecyclerView from the dpadrecyclerview
 * library, exposed both by getRoot and the recyclerView field. bind only null-checks and casts the
 * root; inflate builds the layout first.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class TabListHeaderBinding implements ViewBinding {
  @NonNull
  private final DpadRecyclerView rootView;

  /**
   * Same object as rootView; there are no child views to look up.
   */
  @NonNull
  public final DpadRecyclerView recyclerView;

  private TabListHeaderBinding(@NonNull DpadRecyclerView rootView,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public DpadRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tab_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabListHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    DpadRecyclerView recyclerView = (DpadRecyclerView) rootView;
    return new TabListHeaderBinding((DpadRecyclerView) rootView, recyclerView);
  }
}
