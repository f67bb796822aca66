/*
 * Gives typed handles to the movie_grid_holder layout: a shaped image, a rating TextView and a
 * title TextView under a ConstraintLayout. inflate builds the tree and calls bind. bind resolves
 * each view by id in field order and refuses to build a holder if any one is missing, naming it in
 * the exception.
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

public final class MovieGridHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * A plain TextView. Nothing in this type formats or checks its content.
   */
  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView title;

  private MovieGridHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull TextView textRating,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textRating = textRating;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieGridHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieGridHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root instead of parent. When attaching is requested,
    // the view is added manually and parent must not be null.
    View root = inflater.inflate(R.layout.movie_grid_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieGridHolderBinding bind(@NonNull View rootView) {
    int id;
    // The checks run imageView, textRating, title. If only title is missing, the first two pass,
    // id is set to title's id, and the thrown message names title.
    missingId: {
      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textRating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new MovieGridHolderBinding((ConstraintLayout) rootView, imageView, textRating, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
