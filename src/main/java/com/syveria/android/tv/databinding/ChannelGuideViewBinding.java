/*
 * Binds the channel_guide_view layout: scroll containers, linear layouts, text fields, images, a
 * progress bar and two guidelines under a ConstraintLayout root. The inflate methods build the
 * tree and pass it to bind. bind resolves twenty-seven child views by id, in the order the fields
 * are declared, and stops at the first one it cannot find. Only when every lookup succeeds does it
 * call the private constructor, so a caller never gets a partly filled binding. The public fields
 * are final, and the object holds nothing beyond these references to one inflated tree.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.scroller.ObservableHorizontalScrollView;
import com.syveria.android.tv.widget.scroller.ObservableScrollView;

public final class ChannelGuideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout channelInfoView;

  @NonNull
  public final TextView channelProgramDuration;

  @NonNull
  public final TextView channelProgramTime;

  @NonNull
  public final TextView channelProgramTitle;

  @NonNull
  public final ObservableScrollView channelScroller;

  @NonNull
  public final LinearLayout channels;

  @NonNull
  public final TextView channelsStatus;

  @NonNull
  public final TextView contentDescriptionText;

  @NonNull
  public final TextView displayDate;

  @NonNull
  public final TextView filterStatus;

  /**
   * Like verticalGuideline, this Guideline is required by bind even though it draws nothing.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ShapeableImageView ivChannelImageView;

  @NonNull
  public final ImageView ivImageViewHero;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * This field is the project's ObservableHorizontalScrollView, while timelineHScroller is a plain
   * HorizontalScrollView. Changing either view's class in the layout requires changing its field
   * type here to match.
   */
  @NonNull
  public final ObservableHorizontalScrollView programHScroller;

  @NonNull
  public final LinearLayout programRows;

  @NonNull
  public final LinearLayout programSummaryView;

  @NonNull
  public final ObservableScrollView programVScroller;

  /**
   * Typed as a RelativeLayout, so code using it gets ViewGroup behaviour, not that of a Spinner
   * widget.
   */
  @NonNull
  public final RelativeLayout spinner;

  @NonNull
  public final TextView textChannelName;

  @NonNull
  public final TextView textChannelNo;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final LinearLayout timeline;

  @NonNull
  public final HorizontalScrollView timelineHScroller;

  @NonNull
  public final TextView tvProgramCategory;

  @NonNull
  public final TextView tvProgramRating;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Private, so instances come only from bind, which has already checked every argument. Twelve
   * parameters are TextView, so swapping two of them in the call from bind still compiles but
   * binds the wrong views.
   */
  private ChannelGuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout channelInfoView, @NonNull TextView channelProgramDuration,
      @NonNull TextView channelProgramTime, @NonNull TextView channelProgramTitle,
      @NonNull ObservableScrollView channelScroller, @NonNull LinearLayout channels,
      @NonNull TextView channelsStatus, @NonNull TextView contentDescriptionText,
      @NonNull TextView displayDate, @NonNull TextView filterStatus,
      @NonNull Guideline horizontalGuideline, @NonNull ShapeableImageView ivChannelImageView,
      @NonNull ImageView ivImageViewHero, @NonNull ProgressBar loadingView,
      @NonNull ObservableHorizontalScrollView programHScroller, @NonNull LinearLayout programRows,
      @NonNull LinearLayout programSummaryView, @NonNull ObservableScrollView programVScroller,
      @NonNull RelativeLayout spinner, @NonNull TextView textChannelName,
      @NonNull TextView textChannelNo, @NonNull TextView textView9, @NonNull LinearLayout timeline,
      @NonNull HorizontalScrollView timelineHScroller, @NonNull TextView tvProgramCategory,
      @NonNull TextView tvProgramRating, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.channelInfoView = channelInfoView;
    this.channelProgramDuration = channelProgramDuration;
    this.channelProgramTime = channelProgramTime;
    this.channelProgramTitle = channelProgramTitle;
    this.channelScroller = channelScroller;
    this.channels = channels;
    this.channelsStatus = channelsStatus;
    this.contentDescriptionText = contentDescriptionText;
    this.displayDate = displayDate;
    this.filterStatus = filterStatus;
    this.horizontalGuideline = horizontalGuideline;
    this.ivChannelImageView = ivChannelImageView;
    this.ivImageViewHero = ivImageViewHero;
    this.loadingView = loadingView;
    this.programHScroller = programHScroller;
    this.programRows = programRows;
    this.programSummaryView = programSummaryView;
    this.programVScroller = programVScroller;
    this.spinner = spinner;
    this.textChannelName = textChannelName;
    this.textChannelNo = textChannelNo;
    this.textView9 = textView9;
    this.timeline = timeline;
    this.timelineHScroller = timelineHScroller;
    this.tvProgramCategory = tvProgramCategory;
    this.tvProgramRating = tvProgramRating;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is never used as the attach target. Attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.channel_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelGuideViewBinding bind(@NonNull View rootView) {
    // id records the view being looked up, and a break leaves it on the first missing one. For
    // example, if only ivImageViewHero is absent, the twelve lookups before it succeed and id is
    // R.id.ivImageViewHero.
    int id;
    missingId: {
      id = R.id.channelInfoView;
      ConstraintLayout channelInfoView = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoView == null) {
        break missingId;
      }

      id = R.id.channelProgramDuration;
      TextView channelProgramDuration = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramDuration == null) {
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

      id = R.id.channelScroller;
      // The typed local forces a cast, so a view of another class under this id throws
      // ClassCastException here instead of returning null.
      ObservableScrollView channelScroller = ViewBindings.findChildViewById(rootView, id);
      if (channelScroller == null) {
        break missingId;
      }

      id = R.id.channels;
      LinearLayout channels = ViewBindings.findChildViewById(rootView, id);
      if (channels == null) {
        break missingId;
      }

      id = R.id.channelsStatus;
      TextView channelsStatus = ViewBindings.findChildViewById(rootView, id);
      if (channelsStatus == null) {
        break missingId;
      }

      id = R.id.contentDescriptionText;
      TextView contentDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionText == null) {
        break missingId;
      }

      id = R.id.displayDate;
      TextView displayDate = ViewBindings.findChildViewById(rootView, id);
      if (displayDate == null) {
        break missingId;
      }

      id = R.id.filterStatus;
      TextView filterStatus = ViewBindings.findChildViewById(rootView, id);
      if (filterStatus == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.ivChannelImageView;
      ShapeableImageView ivChannelImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelImageView == null) {
        break missingId;
      }

      id = R.id.ivImageViewHero;
      ImageView ivImageViewHero = ViewBindings.findChildViewById(rootView, id);
      if (ivImageViewHero == null) {
        break missingId;
      }

      // The resource id is the snake-case loading_view, unlike the camel-case field it fills.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.programHScroller;
      ObservableHorizontalScrollView programHScroller = ViewBindings.findChildViewById(rootView, id);
      if (programHScroller == null) {
        break missingId;
      }

      id = R.id.programRows;
      LinearLayout programRows = ViewBindings.findChildViewById(rootView, id);
      if (programRows == null) {
        break missingId;
      }

      id = R.id.programSummaryView;
      LinearLayout programSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (programSummaryView == null) {
        break missingId;
      }

      id = R.id.programVScroller;
      ObservableScrollView programVScroller = ViewBindings.findChildViewById(rootView, id);
      if (programVScroller == null) {
        break missingId;
      }

      id = R.id.spinner;
      RelativeLayout spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textChannelName;
      TextView textChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textChannelName == null) {
        break missingId;
      }

      id = R.id.textChannelNo;
      TextView textChannelNo = ViewBindings.findChildViewById(rootView, id);
      if (textChannelNo == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.timeline;
      LinearLayout timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.timelineHScroller;
      HorizontalScrollView timelineHScroller = ViewBindings.findChildViewById(rootView, id);
      if (timelineHScroller == null) {
        break missingId;
      }

      // The snake-case ids tv_program_category and tv_program_rating fill the camel-case fields
      // tvProgramCategory and tvProgramRating.
      id = R.id.tv_program_category;
      TextView tvProgramCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramCategory == null) {
        break missingId;
      }

      id = R.id.tv_program_rating;
      TextView tvProgramRating = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramRating == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Reached only if all twenty-seven lookups succeed; the root cast throws ClassCastException
      // unless the layout root is a ConstraintLayout.
      return new ChannelGuideViewBinding((ConstraintLayout) rootView, channelInfoView,
          channelProgramDuration, channelProgramTime, channelProgramTitle, channelScroller,
          channels, channelsStatus, contentDescriptionText, displayDate, filterStatus,
          horizontalGuideline, ivChannelImageView, ivImageViewHero, loadingView, programHScroller,
          programRows, programSummaryView, programVScroller, spinner, textChannelName, textChannelNo,
          textView9, timeline, timelineHScroller, tvProgramCategory, tvProgramRating,
          verticalGuideline);
    }
    // getResourceName returns the name in package:type/entry form, so a missing timeline gives a
    // message ending in id/timeline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
