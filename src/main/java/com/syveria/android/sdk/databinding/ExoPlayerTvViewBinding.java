/*
 * Binds a layout whose root is itself the player view, so there are no children to look up. bind
 * casts the root and stores it twice: as rootView for getRoot and as exoPlayerView.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.sdk.R;

public final class ExoPlayerTvViewBinding implements ViewBinding {
    @NonNull
    private final PlayerView rootView;

    @NonNull
    public final PlayerView exoPlayerView;

    private ExoPlayerTvViewBinding(@NonNull PlayerView rootView, @NonNull PlayerView exoPlayerView) {
        this.rootView = rootView;
        this.exoPlayerView = exoPlayerView;
    }

    @Override
    @NonNull
    public PlayerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ExoPlayerTvViewBinding inflate(@NonNull LayoutInflater inflater) {
        return ExoPlayerTvViewBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ExoPlayerTvViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Attach is left false so the returned view is the PlayerView root, which bind casts;
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.exo_player_tv_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ExoPlayerTvViewBinding.bind(root);
    }

    @NonNull
    public static ExoPlayerTvViewBinding bind(@NonNull View rootView) {
        // An explicit check is needed because, with no child lookups, nothing else would reject a
        // null root, and casting null succeeds.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a PlayerView; both fields then refer to the
        // same object.
        PlayerView exoPlayerView = (PlayerView) rootView;
        return new ExoPlayerTvViewBinding((PlayerView) rootView, exoPlayerView);
    }
}
