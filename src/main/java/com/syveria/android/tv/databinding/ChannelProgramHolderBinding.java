/*
 * Binds the channel_program_holder layout, a ConstraintLayout holding four TextViews, a
 * ShapeableImageView, an ImageView named live and a ProgressBar, to final fields. inflate builds
 * the tree and delegates to bind, which looks up each child by id in field order. bind returns a
 * binding whose fields are all non-null, or throws naming the first id it could not find.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class ChannelProgramHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ImageView live;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textView;

  private ChannelProgramHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateText, @NonNull TextView durationText,
      @NonNull ShapeableImageView imageView, @NonNull ImageView live,
      @NonNull ProgressBar progressBar, @NonNull TextView subTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.durationText = durationText;
    this.imageView = imageView;
    this.live = live;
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
  public static ChannelProgramHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and the caller must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelProgramHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the ConstraintLayout root rather than the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.channel_program_holder, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelProgramHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run from dateText to textView; with dateText and durationText present but imageView
    // absent, the break leaves R.id.imageView in id.
    missingId: {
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
      // findChildViewById returns the found view through an unchecked generic cast, so a view with
      // this id that is not a ShapeableImageView causes a ClassCastException here rather than a
      // null.
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.live;
      ImageView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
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

      // Reached only after all seven lookups succeed; the cast fails if the root is not a
      // ConstraintLayout.
      return new ChannelProgramHolderBinding((ConstraintLayout) rootView, dateText, durationText,
          imageView, live, progressBar, subTitle, textView);
    }
    // The message names the resource left in id by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
