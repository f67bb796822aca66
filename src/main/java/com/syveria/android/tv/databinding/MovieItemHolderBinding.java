/*
 * Exposes the seven views of the movie_item_holder layout, under a ConstraintLayout, as final
 * fields: a load-more button, three text lines besides the date and duration, a shaped image and a
 * progress bar. inflate creates the tree and passes it to bind. bind looks each view up by id in
 * alphabetical field order and throws on the first absent one. A holder is therefore built only
 * when every view is present.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class MovieItemHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A MaterialButton that sits in the same item layout as the image and text views. Being first in
   * lookup order, it is the one named if the layout lacks several views.
   */
  @NonNull
  public final MaterialButton btnLoadMore;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * A standard ProgressBar. This type only holds the reference and never changes its progress or
   * visibility.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textView;

  private MovieItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoadMore, @NonNull TextView dateText,
      @NonNull TextView durationText, @NonNull ShapeableImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull TextView subTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.btnLoadMore = btnLoadMore;
    this.dateText = dateText;
    this.durationText = durationText;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.subTitle = subTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes the returned view the ConstraintLayout root. When attachToParent is
    // true, addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.movie_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieItemHolderBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run btnLoadMore, dateText, durationText, imageView, progressBar, subTitle,
    // textView. For example, if the first four succeed and progressBar is missing, id holds
    // progressBar's id when the block is left. The message then names progressBar, and later views
    // such as subTitle are never checked.
    missingId: {
      id = R.id.btnLoadMore;
      MaterialButton btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // seven views were found.
      return new MovieItemHolderBinding((ConstraintLayout) rootView, btnLoadMore, dateText,
          durationText, imageView, progressBar, subTitle, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
