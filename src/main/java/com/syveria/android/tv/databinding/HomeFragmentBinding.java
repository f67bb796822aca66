/*
 * Binds the home_fragment layout: a ConstraintLayout root with six named children, among them a
 * banner container, a video view and a D-pad recycler list. Either inflate overload inflates the
 * layout and hands the root to bind. bind fetches each child by id and builds the binding only
 * when none of them is missing.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.sdk.widget.BannerContainerView;
import com.syveria.android.tv.R;

public final class HomeFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot and never null once construction succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerContainerView adBannerView;

  @NonNull
  public final ConstraintLayout bannerView;

  @NonNull
  public final ImageView imageBackdrop;

  @NonNull
  public final ImageView imageOverlay;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Reached only from bind, so every field is non-null.
   */
  private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerContainerView adBannerView, @NonNull ConstraintLayout bannerView,
      @NonNull ImageView imageBackdrop, @NonNull ImageView imageOverlay,
      @NonNull DpadRecyclerView recyclerView, @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.adBannerView = adBannerView;
    this.bannerView = bannerView;
    this.imageBackdrop = imageBackdrop;
    this.imageOverlay = imageOverlay;
    this.recyclerView = recyclerView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment, so the root's layout params from the XML are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachment off lets the inflater size the root for that parent while
    // still returning the root. Adding it to the parent is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks to the code after this block, with id still set to the failed id,
    // for the error message.
    missingId: {
      id = R.id.adBannerView;
      // The typed local means a mismatched view class throws ClassCastException here.
      BannerContainerView adBannerView = ViewBindings.findChildViewById(rootView, id);
      if (adBannerView == null) {
        break missingId;
      }

      id = R.id.bannerView;
      ConstraintLayout bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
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

      // The layout's root must be a ConstraintLayout, or this cast throws.
      return new HomeFragmentBinding((ConstraintLayout) rootView, adBannerView, bannerView,
          imageBackdrop, imageOverlay, recyclerView, videoView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads as a
    // name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
