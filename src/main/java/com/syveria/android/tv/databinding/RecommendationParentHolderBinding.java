/*
 * Wraps the recommendation_parent_holder layout, a LinearLayout root that holds a single
 * DpadRecyclerView. inflate loads the layout and hands the new view to bind. bind finds the
 * recycler by ID and either returns the binding or throws naming that ID.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class RecommendationParentHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private RecommendationParentHolderBinding(@NonNull LinearLayout rootView,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationParentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendationParentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent and
    // returns the root itself, as bind needs. addView attaches it afterwards only when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.recommendation_parent_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationParentHolderBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, any failure here always reports R.id.recyclerView. The labeled block
    // keeps the error path shaped the same as in bindings that have several children.
    missingId: {
      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type throws
      // ClassCastException.
      return new RecommendationParentHolderBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
