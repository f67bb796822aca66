/*
 * Holds a recommendation item's inflated view tree and exposes its image and title views, plus the
 * root frame, as final fields. inflate builds the view and passes it to bind, and bind can also
 * wrap an existing root, as a recycled list item would. bind fails on the first required child it
 * cannot find.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class MediaRecommendationHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final FrameLayout itemCardView;

  @NonNull
  public final TextView textTitle;

  private MediaRecommendationHolderBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull FrameLayout itemCardView,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.itemCardView = itemCardView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaRecommendationHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaRecommendationHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the item root, not parent, is returned. A true
    // attachToParent then needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.media_recommendation_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaRecommendationHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run imageView first and textTitle second. Whichever is missing first leaves its ID
    // in id when control breaks to the error code below.
    missingId: {
      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // itemCardView is the root itself, cast rather than searched for, so it has no ID check and
      // is the same object later stored as rootView. A root that is not a FrameLayout throws
      // ClassCastException at this line, before textTitle is searched.
      FrameLayout itemCardView = (FrameLayout) rootView;

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // rootView and itemCardView receive the same object, so getRoot() and itemCardView are
      // interchangeable.
      return new MediaRecommendationHolderBinding((FrameLayout) rootView, imageView, itemCardView,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
