/*
 * Holds typed references to the ConstraintLayout root of home_account_fragment and to three views
 * inside it: two DpadRecyclerViews and a ParentLockLayout. inflate creates the tree, optionally
 * adds it to a parent and hands it to bind, which resolves every child by id before it builds the
 * binding, so no field is null on a returned instance. The constructor is private, so bind is the
 * only way to build one.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ParentLockLayout;

public final class HomeAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DpadRecyclerView categoryRecyclerView;

  @NonNull
  public final ParentLockLayout lockLayout;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private HomeAccountFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView categoryRecyclerView, @NonNull ParentLockLayout lockLayout,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.lockLayout = lockLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.home_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAccountFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if category_recyclerView is present but lockLayout is absent, the break leaves id
    // equal to R.id.lockLayout, and the exception text ends with that id's resource name, such as
    // ...:id/lockLayout.
    missingId: {
      id = R.id.category_recyclerView;
      DpadRecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.lockLayout;
      ParentLockLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass, so a root that is not a ConstraintLayout
      // shows up as ClassCastException, not as the missing-id message.
      return new HomeAccountFragmentBinding((ConstraintLayout) rootView, categoryRecyclerView,
          lockLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
