/*
 * Holds typed references to the media_dashboard_fragment layout, whose ConstraintLayout root holds
 * two ImageViews and a DpadRecyclerView. inflate builds the tree and passes its root to bind. bind
 * looks up image_backdrop, image_overlay and recyclerView in that order and returns a holder only
 * when all three are present; otherwise it throws, naming the first one missing.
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

public final class MediaDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBackdrop;

  @NonNull
  public final ImageView imageOverlay;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private MediaDashboardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBackdrop, @NonNull ImageView imageOverlay,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.imageOverlay = imageOverlay;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters built for it; any attach happens
    // next, and needs a non-null parent.
    View root = inflater.inflate(R.layout.media_dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDashboardFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If image_backdrop is found but image_overlay is not, the break leaves id as
      // R.id.image_overlay and recyclerView is never searched.
      id = R.id.image_backdrop;
      ImageView imageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imageBackdrop == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      ImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after every lookup, so a root of another type
      // throws ClassCastException only once all three children are present.
      return new MediaDashboardFragmentBinding((ConstraintLayout) rootView, imageBackdrop,
          imageOverlay, recyclerView);
    }
    // id still holds the failed lookup's id, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
