/*
 * Holds typed references to the media_filter_dialog layout: a ConstraintLayout root with a
 * Guideline, three TextViews and a DpadRecyclerView. inflate builds the tree and passes the root
 * to bind. bind looks up the five children in declaration order and builds the holder only when
 * every one exists. On the first missing view it throws a NullPointerException naming that view's
 * resource name.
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

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class MediaFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is still a View, so it is found by id and held like the visible children.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final TextView listHint;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private MediaFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline horizontalGuideline, @NonNull TextView listHint,
      @NonNull DpadRecyclerView recyclerView, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.horizontalGuideline = horizontalGuideline;
    this.listHint = listHint;
    this.recyclerView = recyclerView;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters for the root without attaching it; attaching is done by
    // hand next, and needs a non-null parent.
    View root = inflater.inflate(R.layout.media_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFilterDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order is horizontalGuideline, list_hint, recyclerView, textSubTitle, textTitle, so
      // when several are missing, the earliest in this order is the one reported.
      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      // The snake_case id list_hint maps to the camelCase field listHint; the other four ids match
      // their field names.
      id = R.id.list_hint;
      TextView listHint = ViewBindings.findChildViewById(rootView, id);
      if (listHint == null) {
        break missingId;
      }

      // The recyclerView id is looked up only under this root, so a view with the same id in
      // another layout is not matched.
      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // For example, if only textTitle is absent, the first four lookups succeed and the break
      // leaves id as R.id.textTitle.
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; this cast is reached only after all five lookups
      // succeed and otherwise throws ClassCastException.
      return new MediaFilterDialogBinding((ConstraintLayout) rootView, horizontalGuideline, listHint,
          recyclerView, textSubTitle, textTitle);
    }
    // Reached only through a break; the resource name of the failed id becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
