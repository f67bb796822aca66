/*
 * Gives typed, non-null references to the views in R.layout.channel_stats_view, so callers reach
 * the channel info bar, programme rows, progress bar and action buttons without doing their own
 * lookups. Both inflate overloads end in bind. bind finds each required child beneath the root in
 * a fixed order and passes them, with the root, to the private constructor. If any child is
 * absent, bind throws instead of returning, so an instance never holds a null field. The object
 * keeps no other state.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate; every field is final and is set once there.
 */
public final class ChannelStatsViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is ConstraintLayout, so callers
   * get layout-specific APIs without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields, the constructor parameters and the lookups in bind all follow the same
   * order. The constructor is positional and many neighbours share a type, so swapping, say,
   * channelProgramFrom with channelProgramFrom2 would still compile but bind the wrong TextView.
   */
  @NonNull
  public final MaterialButton btnAudioTrack;

  @NonNull
  public final MaterialButton btnChannelGuide;

  @NonNull
  public final MaterialButton btnChannelRecording;

  @NonNull
  public final MaterialButton btnFavorite;

  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final LinearLayoutCompat channelCurrentProgram;

  @NonNull
  public final LinearLayoutCompat channelInfoBar;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNo;

  @NonNull
  public final TextView channelProgramFrom;

  @NonNull
  public final TextView channelProgramFrom2;

  @NonNull
  public final TextView channelProgramName;

  @NonNull
  public final TextView channelProgramName2;

  @NonNull
  public final ProgressBar channelProgramProgress;

  @NonNull
  public final TextView channelProgramTo;

  @NonNull
  public final TextView channelProgramTo2;

  @NonNull
  public final LinearLayoutCompat channelProgramme;

  @NonNull
  public final LinearLayoutCompat channelStatBottomBar;

  @NonNull
  public final ImageView ivChannelImageView;

  @NonNull
  public final LinearLayoutCompat nextChannelProgramme;

  @NonNull
  public final TextView textFormat;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textTime;

  /**
   * Called only after bind has found every child, so each argument is already non-null; it copies
   * references and checks nothing itself.
   */
  private ChannelStatsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAudioTrack, @NonNull MaterialButton btnChannelGuide,
      @NonNull MaterialButton btnChannelRecording, @NonNull MaterialButton btnFavorite,
      @NonNull MaterialButton btnReport, @NonNull MaterialButton btnSearch,
      @NonNull LinearLayoutCompat channelCurrentProgram,
      @NonNull LinearLayoutCompat channelInfoBar, @NonNull TextView channelName,
      @NonNull TextView channelNo, @NonNull TextView channelProgramFrom,
      @NonNull TextView channelProgramFrom2, @NonNull TextView channelProgramName,
      @NonNull TextView channelProgramName2, @NonNull ProgressBar channelProgramProgress,
      @NonNull TextView channelProgramTo, @NonNull TextView channelProgramTo2,
      @NonNull LinearLayoutCompat channelProgramme,
      @NonNull LinearLayoutCompat channelStatBottomBar, @NonNull ImageView ivChannelImageView,
      @NonNull LinearLayoutCompat nextChannelProgramme, @NonNull TextView textFormat,
      @NonNull TextView textPrice, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.btnAudioTrack = btnAudioTrack;
    this.btnChannelGuide = btnChannelGuide;
    this.btnChannelRecording = btnChannelRecording;
    this.btnFavorite = btnFavorite;
    this.btnReport = btnReport;
    this.btnSearch = btnSearch;
    this.channelCurrentProgram = channelCurrentProgram;
    this.channelInfoBar = channelInfoBar;
    this.channelName = channelName;
    this.channelNo = channelNo;
    this.channelProgramFrom = channelProgramFrom;
    this.channelProgramFrom2 = channelProgramFrom2;
    this.channelProgramName = channelProgramName;
    this.channelProgramName2 = channelProgramName2;
    this.channelProgramProgress = channelProgramProgress;
    this.channelProgramTo = channelProgramTo;
    this.channelProgramTo2 = channelProgramTo2;
    this.channelProgramme = channelProgramme;
    this.channelStatBottomBar = channelStatBottomBar;
    this.ivChannelImageView = ivChannelImageView;
    this.nextChannelProgramme = nextChannelProgramme;
    this.textFormat = textFormat;
    this.textPrice = textPrice;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that was passed to bind, not a copy or a new inflation.
    return rootView;
  }

  @NonNull
  public static ChannelStatsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no LayoutParams from a parent and the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelStatsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. A non-null parent only supplies LayoutParams for the root, and the
    // actual attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.channel_stats_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws for a missing child, the parent already
    // holds the new root.
    return bind(root);
  }

  /**
   * Works on any already-inflated view tree whose root is a ConstraintLayout, not only on one made
   * by inflate. Each lookup goes through ViewBindings.findChildViewById, which searches the views
   * under rootView.
   */
  @NonNull
  public static ChannelStatsViewBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding that view's ID.
    int id;
    // The only normal exit is the return at the end of this block. Control reaches the code after
    // the block only through a break, which happens only when a lookup returned null.
    missingId: {
      // The first missing child in this order decides the error. If both btnReport and textTime
      // are absent, the break after the btnReport lookup fires first and the message names
      // btnReport alone.
      id = R.id.btnAudioTrack;
      MaterialButton btnAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTrack == null) {
        break missingId;
      }

      id = R.id.btnChannelGuide;
      MaterialButton btnChannelGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelGuide == null) {
        break missingId;
      }

      id = R.id.btnChannelRecording;
      MaterialButton btnChannelRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelRecording == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      MaterialButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnReport;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.channelCurrentProgram;
      LinearLayoutCompat channelCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (channelCurrentProgram == null) {
        break missingId;
      }

      id = R.id.channelInfoBar;
      LinearLayoutCompat channelInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoBar == null) {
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

      id = R.id.channelProgramFrom;
      TextView channelProgramFrom = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramFrom == null) {
        break missingId;
      }

      id = R.id.channelProgramFrom2;
      TextView channelProgramFrom2 = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramFrom2 == null) {
        break missingId;
      }

      id = R.id.channelProgramName;
      TextView channelProgramName = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramName == null) {
        break missingId;
      }

      id = R.id.channelProgramName2;
      TextView channelProgramName2 = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramName2 == null) {
        break missingId;
      }

      id = R.id.channelProgramProgress;
      ProgressBar channelProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramProgress == null) {
        break missingId;
      }

      id = R.id.channelProgramTo;
      TextView channelProgramTo = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramTo == null) {
        break missingId;
      }

      id = R.id.channelProgramTo2;
      TextView channelProgramTo2 = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramTo2 == null) {
        break missingId;
      }

      id = R.id.channelProgramme;
      LinearLayoutCompat channelProgramme = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramme == null) {
        break missingId;
      }

      id = R.id.channelStatBottomBar;
      LinearLayoutCompat channelStatBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (channelStatBottomBar == null) {
        break missingId;
      }

      id = R.id.ivChannelImageView;
      ImageView ivChannelImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelImageView == null) {
        break missingId;
      }

      id = R.id.nextChannelProgramme;
      LinearLayoutCompat nextChannelProgramme = ViewBindings.findChildViewById(rootView, id);
      if (nextChannelProgramme == null) {
        break missingId;
      }

      id = R.id.textFormat;
      TextView textFormat = ViewBindings.findChildViewById(rootView, id);
      if (textFormat == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The cast runs only after all 24 lookups succeed. A root of another type then fails here
      // with ClassCastException rather than with the missing-view error below.
      return new ChannelStatsViewBinding((ConstraintLayout) rootView, btnAudioTrack,
          btnChannelGuide, btnChannelRecording, btnFavorite, btnReport, btnSearch,
          channelCurrentProgram, channelInfoBar, channelName, channelNo, channelProgramFrom,
          channelProgramFrom2, channelProgramName, channelProgramName2, channelProgramProgress,
          channelProgramTo, channelProgramTo2, channelProgramme, channelStatBottomBar,
          ivChannelImageView, nextChannelProgramme, textFormat, textPrice, textTime);
    }
    // getResourceName turns the numeric ID into its package:type/entry name; it throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so a missing btnSearch yields the
    // prefix plus the resource name of btnSearch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
