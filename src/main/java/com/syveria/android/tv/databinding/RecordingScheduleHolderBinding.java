/*
 * Wraps the recording_schedule_holder layout, a ConstraintLayout root with a ShapeableImageView
 * and TextViews for error, meta, subtitle and title, in one object. inflate loads the layout and
 * hands the new view to bind. bind looks up each of the five children by ID. It returns a binding
 * whose views are all non-null, or throws with the name of the first view it could not find.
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

public final class RecordingScheduleHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textMeta;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private RecordingScheduleHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull TextView textError,
      @NonNull TextView textMeta, @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textError = textError;
    this.textMeta = textMeta;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This exposes the root as ConstraintLayout, narrowing the View type declared by ViewBinding
    // so no cast is needed.
    return rootView;
  }

  @NonNull
  public static RecordingScheduleHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingScheduleHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while attachToRoot is false lets parent shape the root's layout params and
    // returns the root rather than parent, which bind relies on. addView then attaches it only
    // when attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.recording_schedule_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingScheduleHolderBinding bind(@NonNull View rootView) {
    int id;
    // The order is imageView, textError, textMeta, textSubTitle, textTitle, and the first null
    // breaks out. For example, with textMeta and textTitle both missing, the exception names
    // textMeta, because textTitle is never searched.
    missingId: {
      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textMeta;
      TextView textMeta = ViewBindings.findChildViewById(rootView, id);
      if (textMeta == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; a layout with another root type throws
      // ClassCastException here.
      return new RecordingScheduleHolderBinding((ConstraintLayout) rootView, imageView, textError,
          textMeta, textSubTitle, textTitle);
    }
    // Only a break reaches this line; getResourceName converts the failing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
