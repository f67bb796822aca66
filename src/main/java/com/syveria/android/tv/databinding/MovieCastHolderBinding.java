/*
 * Links the movie_cast_holder layout's shaped image and two text views to typed fields. inflate
 * hands the new tree to bind. bind confirms each child exists by id and either builds the holder
 * or throws a NullPointerException that names the view it could not find.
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

public final class MovieCastHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ShapeableImageView from the Material library, looked up under the id imageView inside the
   * ConstraintLayout root.
   */
  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textView;

  private MovieCastHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static MovieCastHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieCastHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the layout root. Attachment, if
    // requested, happens through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.movie_cast_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieCastHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run imageView, textSubTitle, textView. For example, with imageView found and
    // textSubTitle absent, the block exits at the second check and the message ends in
    // textSubTitle's resource name.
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

      // This cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new MovieCastHolderBinding((ConstraintLayout) rootView, imageView, textSubTitle,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
