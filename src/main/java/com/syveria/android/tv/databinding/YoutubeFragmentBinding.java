/*
 * Binds the youtube_fragment layout, a FrameLayout root holding an overlay view and a
 * YouTubePlayerView, and exposes those views as fields. inflate inflates without attaching, adds
 * the root to the parent when asked, and passes it to bind, which finds each child by id and casts
 * the root to FrameLayout.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.syveria.android.tv.R;

public final class YoutubeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View overlay;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private YoutubeFragmentBinding(@NonNull FrameLayout rootView, @NonNull View overlay,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoutubeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be taken from it, while false leaves attaching
    // to the explicit addView.
    View root = inflater.inflate(R.layout.youtube_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on failure, id holds the missing one.
    int id;
    // The labelled block lets either failed lookup jump to the shared error path below, and
    // reaching the return means both children were found.
    missingId: {
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      return new YoutubeFragmentBinding((FrameLayout) rootView, overlay, youtubePlayerView);
    }
    // Turns the numeric id left in id into its resource name, so that a missing
    // youtube_player_view produces a message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
