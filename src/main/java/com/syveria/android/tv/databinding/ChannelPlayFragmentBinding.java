/*
 * Binds the channel_play_fragment layout: a ConstraintLayout root holding a SecureVideoView, a
 * ChannelMenuView, a ParentLockLayout, a channel-number TextView, two Guidelines and two
 * ViewStubs. inflate creates the tree and bind looks up all eight children in a fixed order. It
 * returns an instance with every field set or throws a NullPointerException naming the first id it
 * could not find. The stub fields refer to ViewStub placeholders, so their content exists only
 * after a caller inflates the stub.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ChannelMenuView;
import com.syveria.android.tv.widget.ParentLockLayout;

public final class ChannelPlayFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChannelMenuView channelMenu;

  /**
   * Guidelines are looked up like any other child, so each must carry its id in the layout or bind
   * fails.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ParentLockLayout lockLayout;

  /**
   * ViewStub.inflate removes the stub from the hierarchy, so after inflation this field points at
   * a detached stub and the inflated view has to be taken from the return value of inflate.
   */
  @NonNull
  public final ViewStub stubChannelGuideView;

  @NonNull
  public final ViewStub stubChannelStats;

  @NonNull
  public final TextView textChannelNumberIndicator;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final SecureVideoView videoView;

  private ChannelPlayFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChannelMenuView channelMenu, @NonNull Guideline horizontalGuideline,
      @NonNull ParentLockLayout lockLayout, @NonNull ViewStub stubChannelGuideView,
      @NonNull ViewStub stubChannelStats, @NonNull TextView textChannelNumberIndicator,
      @NonNull Guideline verticalGuideline, @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.channelMenu = channelMenu;
    this.horizontalGuideline = horizontalGuideline;
    this.lockLayout = lockLayout;
    this.stubChannelGuideView = stubChannelGuideView;
    this.stubChannelStats = stubChannelStats;
    this.textChannelNumberIndicator = textChannelNumberIndicator;
    this.verticalGuideline = verticalGuideline;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelPlayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelPlayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's own ConstraintLayout root; with true it
    // would return the parent, which bind cannot cast.
    View root = inflater.inflate(R.layout.channel_play_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelPlayFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order; if channel_menu and horizontalGuideline are found but lockLayout
    // is not, the break leaves R.id.lockLayout in id and the later ids are never checked.
    missingId: {
      id = R.id.channel_menu;
      ChannelMenuView channelMenu = ViewBindings.findChildViewById(rootView, id);
      if (channelMenu == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.lockLayout;
      ParentLockLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.stub_channel_guide_view;
      ViewStub stubChannelGuideView = ViewBindings.findChildViewById(rootView, id);
      if (stubChannelGuideView == null) {
        break missingId;
      }

      id = R.id.stub_channel_stats;
      ViewStub stubChannelStats = ViewBindings.findChildViewById(rootView, id);
      if (stubChannelStats == null) {
        break missingId;
      }

      id = R.id.text_channel_number_indicator;
      TextView textChannelNumberIndicator = ViewBindings.findChildViewById(rootView, id);
      if (textChannelNumberIndicator == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ChannelPlayFragmentBinding((ConstraintLayout) rootView, channelMenu,
          horizontalGuideline, lockLayout, stubChannelGuideView, stubChannelStats,
          textChannelNumberIndicator, verticalGuideline, videoView);
    }
    // getResourceName turns the integer id left by the break into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
