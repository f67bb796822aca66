/*
 * Binds the home_football_fragment layout: a ConstraintLayout root holding four DpadRecyclerViews,
 * a ProgressBar and a TextView. The inflate overloads build the tree and bind resolves each id in
 * turn. An instance exists only when every view was found.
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

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class HomeFootballFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are views inside this tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DpadRecyclerView dateRecyclerView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final DpadRecyclerView mainRecyclerView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView titleDate;

  @NonNull
  public final DpadRecyclerView toolbarRecyclerView;

  /**
   * Only bind calls this, after checking every argument for null.
   */
  private HomeFootballFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView dateRecyclerView, @NonNull ProgressBar loading,
      @NonNull DpadRecyclerView mainRecyclerView, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView titleDate, @NonNull DpadRecyclerView toolbarRecyclerView) {
    this.rootView = rootView;
    this.dateRecyclerView = dateRecyclerView;
    this.loading = loading;
    this.mainRecyclerView = mainRecyclerView;
    this.recyclerView = recyclerView;
    this.titleDate = titleDate;
    this.toolbarRecyclerView = toolbarRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFootballFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFootballFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false even when attachToParent is true, so bind always gets the
    // inflated root itself; the branch below adds it to the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.home_football_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFootballFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return below, and id keeps the id whose lookup came
    // back null.
    missingId: {
      id = R.id.dateRecyclerView;
      // Because the local is typed, a view with this id but of another class fails with
      // ClassCastException rather than null.
      DpadRecyclerView dateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dateRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      DpadRecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleDate;
      TextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      id = R.id.toolbarRecyclerView;
      DpadRecyclerView toolbarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new HomeFootballFragmentBinding((ConstraintLayout) rootView, dateRecyclerView, loading,
          mainRecyclerView, recyclerView, titleDate, toolbarRecyclerView);
    }
    // If loading and every later view were absent, only the loading id is reported, because lookup
    // stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
