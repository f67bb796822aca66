/*
 * Wraps the home_channel_fragment layout, whose root is a ConstraintLayout, and keeps typed
 * references to its thirteen named views so callers skip repeated findViewById calls. Both inflate
 * overloads build the view tree and pass it to bind. bind can also wrap a tree that was inflated
 * elsewhere. bind looks up every id in a fixed order and builds an instance only when all of them
 * are found, so each public field is non-null for the life of the object.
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

public final class HomeChannelFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which the ViewBinding interface requires.
   */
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

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Private, so bind is the only way to get an instance; it just stores views that bind has
   * already checked for null.
   */
  private HomeChannelFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static HomeChannelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeChannelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attachment is
    // always false here and is left to the branch below. That way bind receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.home_channel_fragment, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeChannelFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, and id still holds
    // the id that failed, for the code after the block.
    missingId: {
      id = R.id.adBannerView;
      // The result is assigned to a typed local, so a view with this id but of another class
      // throws ClassCastException instead of reaching the null check.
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

      // Assumes the top element of the layout is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new HomeChannelFragmentBinding((ConstraintLayout) rootView, adBannerView, bannerView,
          channelProgramInfo, horizontalGuideline, imageBackdrop, imageOverlay, nextProgramImageView,
          programImageView, programInfo, programNext, programTitle, recyclerView, videoView);
    }
    // Only the first missing id is reported. If only image_backdrop were absent, the first four
    // lookups succeed and the fifth breaks out with id set to R.id.image_backdrop, which
    // getResourceName turns into a full name ending in id/image_backdrop.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
