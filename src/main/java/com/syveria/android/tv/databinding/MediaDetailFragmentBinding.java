/*
 * Holds typed references to the media_detail_fragment layout: a ConstraintLayout root with a
 * backdrop ImageView and a DpadRecyclerView. inflate builds the tree and hands the root to bind.
 * bind requires both children, checking backdropImageView first. It returns a holder only if both
 * exist and otherwise throws, naming the first missing id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class MediaDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backdropImageView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private MediaDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backdropImageView, @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.backdropImageView = backdropImageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back; parent is used only for layout
    // parameters, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.media_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDetailFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // When both views are missing, only backdropImageView is reported, because the break happens
      // before recyclerView is searched.
      id = R.id.backdropImageView;
      ImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast runs after both lookups succeed and
      // otherwise throws ClassCastException.
      return new MediaDetailFragmentBinding((ConstraintLayout) rootView, backdropImageView,
          recyclerView);
    }
    // Runs only after a break; the message carries the resource name of the view held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
