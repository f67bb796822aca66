/*
 * Binds the loading_fragment layout: a ConstraintLayout root holding a BlockView from the player
 * SDK, an icon ImageView, a media3 PlayerView, a ProgressBar and a sandbox_release TextView.
 * inflate builds the view tree and optionally attaches it, and bind then resolves the five
 * children in declaration order. The binding stores only view references, so it holds no player or
 * loading state of its own.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.sdk.player.ui.BlockView;
import com.syveria.android.tv.R;

public final class LoadingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlockView blockView;

  @NonNull
  public final ImageView heroIcon;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sandboxRelease;

  private LoadingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockView blockView, @NonNull ImageView heroIcon, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull TextView sandboxRelease) {
    this.rootView = rootView;
    this.blockView = blockView;
    this.heroIcon = heroIcon;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.sandboxRelease = sandboxRelease;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root that bind casts, not
    // the parent.
    View root = inflater.inflate(R.layout.loading_fragment, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order only affects error reporting: if both heroIcon and progressBar are absent, the
    // exception names hero_icon because it is checked first and later lookups never run.
    missingId: {
      id = R.id.blockView;
      BlockView blockView = ViewBindings.findChildViewById(rootView, id);
      if (blockView == null) {
        break missingId;
      }

      id = R.id.hero_icon;
      ImageView heroIcon = ViewBindings.findChildViewById(rootView, id);
      if (heroIcon == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The result is assigned to a PlayerView variable, so a view with this ID of any other type
      // fails with ClassCastException rather than returning null.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sandbox_release;
      TextView sandboxRelease = ViewBindings.findChildViewById(rootView, id);
      if (sandboxRelease == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new LoadingFragmentBinding((ConstraintLayout) rootView, blockView, heroIcon,
          playerView, progressBar, sandboxRelease);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
