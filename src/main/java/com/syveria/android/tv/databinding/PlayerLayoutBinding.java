/*
 * Binds the player_layout layout, whose root is itself a media3 PlayerView with no child lookups.
 * bind only checks and casts the given view, and both fields end up pointing at that same
 * PlayerView.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;

public final class PlayerLayoutBinding implements ViewBinding {
    @NonNull
    private final PlayerView rootView;

    /**
     * Refers to the same object as rootView, so either field reaches the player view.
     */
    @NonNull
    public final PlayerView rootContainer;

    private PlayerLayoutBinding(@NonNull PlayerView rootView, @NonNull PlayerView rootContainer) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public PlayerView getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated PlayerView, not parent; a
        // non-null parent must be passed when attachToParent is true.
        View root = inflater.inflate(R.layout.player_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerLayoutBinding bind(@NonNull View rootView) {
        // The only check bind makes: a null root fails here with a message naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view passed in is not a PlayerView.
        PlayerView rootViewcpy = (PlayerView) rootView;
        return new PlayerLayoutBinding(rootViewcpy, rootViewcpy);
    }
}
