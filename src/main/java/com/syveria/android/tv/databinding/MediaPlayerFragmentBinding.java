/*
 * Holds the player screen's inflated view tree and exposes four child views from it as final
 * fields, so callers avoid repeated lookups. An instance comes from inflate, which inflates the
 * layout and hands the root to bind, or from bind called directly on an existing root. bind
 * resolves every child before the private constructor runs, so a returned binding never holds a
 * null view.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.MediaControllerView;
import com.syveria.android.tv.widget.ParentLockLayout;

public final class MediaPlayerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ParentLockLayout lockLayout;

  @NonNull
  public final MediaControllerView playerControls;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final SecureVideoView videoView;

  private MediaPlayerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParentLockLayout lockLayout, @NonNull MediaControllerView playerControls,
      @NonNull DpadRecyclerView recyclerView, @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.lockLayout = lockLayout;
    this.playerControls = playerControls;
    this.recyclerView = recyclerView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attachToRoot false, so the returned view is the layout's own root
    // rather than parent, and parent only supplies layout parameters. Attaching is done by hand
    // afterwards. That means attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.media_player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the code below, with id still holding the ID
    // that failed. Lookups run in a fixed order, so only the first missing view is reported. For
    // example, if lockLayout is found but playerControls is not, id is R.id.playerControls when
    // the block exits.
    missingId: {
      id = R.id.lockLayout;
      ParentLockLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.playerControls;
      MediaControllerView playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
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

      // The root is cast only after all four children are found. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of producing a binding.
      return new MediaPlayerFragmentBinding((ConstraintLayout) rootView, lockLayout, playerControls,
          recyclerView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
