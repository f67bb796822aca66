/*
 * Holds a stream list item's inflated view tree and exposes its image, title and subtitle views as
 * final fields. inflate creates the view from its layout and delegates to bind, while bind alone
 * wraps an existing root. All three children must be present, and the root must be a
 * ConstraintLayout, for a binding to be returned.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class MediaStreamHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textView;

  private MediaStreamHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull TextView textSubTitle,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textSubTitle = textSubTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaStreamHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaStreamHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is always inflated unattached, so it is what comes back rather than parent.
    // When attachToParent is true, it is attached afterwards through addView on a parent that must
    // then be non-null.
    View root = inflater.inflate(R.layout.media_stream_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaStreamHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The checks run imageView, textSubTitle, textView. A break carries the failed ID to the
    // resource-name lookup after the block, so only the first missing view is named.
    missingId: {
      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only once every child is found. A non-ConstraintLayout root with all
      // three children present throws ClassCastException here.
      return new MediaStreamHolderBinding((ConstraintLayout) rootView, imageView, textSubTitle,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
