/*
 * Binds the home_channel_category_fragment layout, giving typed fields for its ConstraintLayout
 * root and thirteen descendants: a BannerContainerView, two nested ConstraintLayouts, a Guideline,
 * two ImageViews, two ShapeableImageViews, three TextViews, a DpadRecyclerView and a
 * SecureVideoView. inflate creates the view tree and, when asked, adds it to a parent. bind then
 * looks up all thirteen ids in a fixed order and either returns a fully populated binding or
 * throws at the first one absent. Nothing is cached between calls: each inflate or bind returns a
 * new instance over the view it was given.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.sdk.widget.BannerContainerView;
import com.syveria.android.tv.R;

public final class HomeChannelCategoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerContainerView adBannerView;

  @NonNull
  public final ConstraintLayout bannerView;

  @NonNull
  public final ConstraintLayout channelProgramInfo;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ImageView imageBackdrop;

  @NonNull
  public final ImageView imageOverlay;

  /**
   * ShapeableImageView extends ImageView, so this field can be passed wherever an ImageView is
   * expected.
   */
  @NonNull
  public final ShapeableImageView nextProgramImageView;

  @NonNull
  public final ShapeableImageView programImageView;

  @NonNull
  public final TextView programInfo;

  @NonNull
  public final TextView programNext;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final DpadRecyclerView recyclerView;

  /**
   * Typed as the SDK's SecureVideoView; if the layout declared a different class at this id, the
   * assignment in bind would throw ClassCastException instead of yielding null.
   */
  @NonNull
  public final SecureVideoView videoView;

  private HomeChannelCategoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerContainerView adBannerView, @NonNull ConstraintLayout bannerView,
      @NonNull ConstraintLayout channelProgramInfo, @NonNull Guideline horizontalGuideline,
      @NonNull ImageView imageBackdrop, @NonNull ImageView imageOverlay,
      @NonNull ShapeableImageView nextProgramImageView,
      @NonNull ShapeableImageView programImageView, @NonNull TextView programInfo,
      @NonNull TextView programNext, @NonNull TextView programTitle,
      @NonNull DpadRecyclerView recyclerView, @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.adBannerView = adBannerView;
    this.bannerView = bannerView;
    this.channelProgramInfo = channelProgramInfo;
    this.horizontalGuideline = horizontalGuideline;
    this.imageBackdrop = imageBackdrop;
    this.imageOverlay = imageOverlay;
    this.nextProgramImageView = nextProgramImageView;
    this.programImageView = programImageView;
    this.programInfo = programInfo;
    this.programNext = programNext;
    this.programTitle = programTitle;
    this.recyclerView = recyclerView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeChannelCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeChannelCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Called with attachToParent false, this gives a view that has layout params from parent but
    // no parent yet, so the caller must add it before it can be shown.
    View root = inflater.inflate(R.layout.home_channel_category_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeChannelCategoryFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are thirteen lookups in sequence; a layout missing several of these ids reports only
    // the earliest one in this list. For example, with adBannerView present and bannerView absent,
    // the message names bannerView even if videoView is missing too.
    missingId: {
      id = R.id.adBannerView;
      BannerContainerView adBannerView = ViewBindings.findChildViewById(rootView, id);
      if (adBannerView == null) {
        break missingId;
      }

      id = R.id.bannerView;
      ConstraintLayout bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.channelProgramInfo;
      ConstraintLayout channelProgramInfo = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramInfo == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      // image_backdrop and image_overlay use the same id names as in the catch-up binding; each
      // binding searches only under the view it was given, so the shared names do not clash across
      // layouts.
      id = R.id.image_backdrop;
      ImageView imageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imageBackdrop == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      ImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.nextProgramImageView;
      ShapeableImageView nextProgramImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextProgramImageView == null) {
        break missingId;
      }

      id = R.id.programImageView;
      ShapeableImageView programImageView = ViewBindings.findChildViewById(rootView, id);
      if (programImageView == null) {
        break missingId;
      }

      id = R.id.programInfo;
      TextView programInfo = ViewBindings.findChildViewById(rootView, id);
      if (programInfo == null) {
        break missingId;
      }

      id = R.id.programNext;
      TextView programNext = ViewBindings.findChildViewById(rootView, id);
      if (programNext == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-id message.
      return new HomeChannelCategoryFragmentBinding((ConstraintLayout) rootView, adBannerView,
          bannerView, channelProgramInfo, horizontalGuideline, imageBackdrop, imageOverlay,
          nextProgramImageView, programImageView, programInfo, programNext, programTitle,
          recyclerView, videoView);
    }
    // The message ends with the resource name of the id that failed, for instance a name ending in
    // :id/videoView when the video view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
