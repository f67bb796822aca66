/*
 * Wraps the secure_video_view layout, a ConstraintLayout that stacks this SDK's BannerImageView,
 * AdPlayerView and BlockView with a media3 AspectRatioFrameLayout, a ProgressBar and two
 * Guidelines. inflate builds the tree and always goes through bind. bind resolves the seven
 * children in field order and throws on the first one missing, naming its id. The binding is
 * created only when all seven are found, so every public field is non-null.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.sdk.R;
import com.syveria.android.sdk.player.ui.AdPlayerView;
import com.syveria.android.sdk.player.ui.BannerImageView;
import com.syveria.android.sdk.player.ui.BlockView;

/**
 * 音视频播放器容器
 */
public final class SecureVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 广告图片视图
   */
  @NonNull
  public final BannerImageView adBannerView;

  /**
   * AdPlayerView and BlockView are this SDK's own view classes; this binding only holds them.
   */
  @NonNull
  public final AdPlayerView adPlayerView;

  @NonNull
  public final BlockView blockView;

  /**
   * 底部(下方) Guideline 辅助线
   */
  @NonNull
  public final Guideline bottomGuideline;

  /**
   * 左侧 Guideline 辅助线
   */
  @NonNull
  public final Guideline leftGuideline;

  /**
   * This loading bar is a child of the container, separate from the ProgressIndicatorBinding
   * layout whose root is a ProgressBar.
   */
  @NonNull
  public final ProgressBar loading;

  /**
   * 播放器容器
   */
  @NonNull
  public final AspectRatioFrameLayout playerContainerView;

  /**
   * Only bind reaches this constructor, after all seven lookups succeed.
   */
  private SecureVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerImageView adBannerView, @NonNull AdPlayerView adPlayerView,
      @NonNull BlockView blockView, @NonNull Guideline bottomGuideline,
      @NonNull Guideline leftGuideline, @NonNull ProgressBar loading,
      @NonNull AspectRatioFrameLayout playerContainerView) {
    this.rootView = rootView;
    this.adBannerView = adBannerView;
    this.adPlayerView = adPlayerView;
    this.blockView = blockView;
    this.bottomGuideline = bottomGuideline;
    this.leftGuideline = leftGuideline;
    this.loading = loading;
    this.playerContainerView = playerContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecureVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecureVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root here. Attaching happens in the next step,
    // and passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.secure_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecureVideoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so a break leaves it on the failed entry. For example, if
    // adBannerView, adPlayerView and blockView are found but bottom_guideline is missing, the
    // message names bottom_guideline and the later four are never searched.
    missingId: {
      id = R.id.adBannerView;
      // The match must be a BannerImageView or a subclass; a view of another class under this id
      // throws ClassCastException rather than yielding null.
      BannerImageView adBannerView = ViewBindings.findChildViewById(rootView, id);
      if (adBannerView == null) {
        break missingId;
      }

      id = R.id.adPlayerView;
      AdPlayerView adPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (adPlayerView == null) {
        break missingId;
      }

      id = R.id.blockView;
      BlockView blockView = ViewBindings.findChildViewById(rootView, id);
      if (blockView == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      // Guidelines are Views inside the ConstraintLayout, so they are found and checked like any
      // other child and are required too.
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.playerContainerView;
      // The container must be a media3 AspectRatioFrameLayout; a plain FrameLayout under this id
      // would fail the inferred cast.
      AspectRatioFrameLayout playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, so a root of the wrong type fails only
      // after every child was found.
      return new SecureVideoViewBinding((ConstraintLayout) rootView, adBannerView, adPlayerView,
          blockView, bottomGuideline, leftGuideline, loading, playerContainerView);
    }
    // getResourceName gives a name of the form package:id/entry, for example ending in id/loading,
    // so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
