/*
 * Inflates or wraps the reminder_holder layout and resolves its child views once into final
 * fields, so a holder can reach them without repeated lookups. Callers either go through inflate,
 * which builds the view tree and hands it to bind, or call bind directly on a tree they already
 * have. bind looks up each required child by id in a fixed order. On the first id it cannot find,
 * it throws with that id's resource name instead of returning a partial object. The root itself
 * also serves as soccerEventHolder, so both fields point at the same ConstraintLayout.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

/**
 * Holds one set of resolved views; every field is set once by the private constructor, which only
 * bind calls.
 */
public final class ReminderHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout channelInfo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNo;

  @NonNull
  public final TextView channelProgramTime;

  @NonNull
  public final TextView channelProgramTitle;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Not found by id: bind assigns the root view here, so this is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout soccerEventHolder;

  @NonNull
  public final ImageView textGameStatus;

  private ReminderHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout channelInfo, @NonNull TextView channelName, @NonNull TextView channelNo,
      @NonNull TextView channelProgramTime, @NonNull TextView channelProgramTitle,
      @NonNull ShapeableImageView imageView, @NonNull ConstraintLayout soccerEventHolder,
      @NonNull ImageView textGameStatus) {
    this.rootView = rootView;
    this.channelInfo = channelInfo;
    this.channelName = channelName;
    this.channelNo = channelNo;
    this.channelProgramTime = channelProgramTime;
    this.channelProgramTitle = channelProgramTitle;
    this.imageView = imageView;
    this.soccerEventHolder = soccerEventHolder;
    this.textGameStatus = textGameStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes have no container to produce layout
    // params for until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so the value handed to
    // bind is the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.reminder_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderHolderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.channelInfo;
      LinearLayout channelInfo = ViewBindings.findChildViewById(rootView, id);
      if (channelInfo == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channelNo;
      TextView channelNo = ViewBindings.findChildViewById(rootView, id);
      if (channelNo == null) {
        break missingId;
      }

      id = R.id.channelProgramTime;
      TextView channelProgramTime = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramTime == null) {
        break missingId;
      }

      id = R.id.channelProgramTitle;
      TextView channelProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramTitle == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Cast rather than searched, so a root that is not a ConstraintLayout fails here with
      // ClassCastException rather than with the missing-view message.
      ConstraintLayout soccerEventHolder = (ConstraintLayout) rootView;

      id = R.id.textGameStatus;
      ImageView textGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (textGameStatus == null) {
        break missingId;
      }

      return new ReminderHolderBinding((ConstraintLayout) rootView, channelInfo, channelName,
          channelNo, channelProgramTime, channelProgramTitle, imageView, soccerEventHolder,
          textGameStatus);
    }
    // Reached only through a break, because the success path returns inside the block; the numeric
    // id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
