/*
 * Binds the player_fragment layout, a ConstraintLayout with a MediaControllerView, an
 * EmptyStateView and a SecureVideoView, into one object with a final field for each. Either
 * inflate overload builds the view tree and then calls bind, which can also be given an existing
 * tree. bind finds the three children by id in order and returns a fully populated binding or
 * throws, naming the first missing id.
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

import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.EmptyStateView;
import com.syveria.android.tv.widget.MediaControllerView;

/**
 * The private constructor leaves bind as the only source of instances; the held views never
 * change.
 */
public final class PlayerFragmentBinding implements ViewBinding {
    /**
     * The view this ViewBinding is associated with.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MediaControllerView playerControls;

    @NonNull
    public final EmptyStateView stateView;

    /**
     * Typed as the SDK's SecureVideoView; bind fails with ClassCastException if the view with id
     * videoView is of another type.
     */
    @NonNull
    public final SecureVideoView videoView;

    @SuppressWarnings("unused")
    private PlayerFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull MediaControllerView playerControls, @NonNull EmptyStateView stateView,
            @NonNull SecureVideoView videoView) {
        this.rootView = rootView;
        this.playerControls = playerControls;
        this.stateView = stateView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root stays detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated root, which bind then
        // searches.
        View root = inflater.inflate(R.layout.player_fragment, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.playerControls;
            MediaControllerView playerControls = ViewBindings.findChildViewById(rootView, id);
            if (playerControls == null) {
                break missingId;
            }

            // stateView is filled from the snake-case id state_view, unlike the camel-case ids of
            // the other two fields.
            id = R.id.state_view;
            EmptyStateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            id = R.id.videoView;
            SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new PlayerFragmentBinding((ConstraintLayout) rootView, playerControls, stateView,
                    videoView);
        }
        // getResourceName turns the missing id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
