/*
 * Binds the media_player_view layout, whose root is itself a VideoView. bind therefore does no
 * child lookups: it casts the given view and stores the same object as both root and videoView.
 * inflate creates the view and hands it to bind.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.sdk.R;

/**
 * Android 标准播放器视图
 */
public final class MediaPlayerViewBinding implements ViewBinding {
  @NonNull
  private final VideoView rootView;

  @NonNull
  public final VideoView videoView;

  private MediaPlayerViewBinding(@NonNull VideoView rootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public VideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerViewBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored and fail
    // only on later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a VideoView throws ClassCastException here; the root and videoView
    // fields end up referring to one object.
    VideoView videoView = (VideoView) rootView;

    return new MediaPlayerViewBinding((VideoView) rootView, videoView);
  }
}
