/*
 * Binds the photo_list_fragment layout, a ConstraintLayout holding two ImageViews and a
 * DpadRecyclerView, into one object with a final field per child. Both inflate overloads produce
 * the view tree and pass it to bind, which can also take an existing tree; bind finds the three
 * children by id in order and returns a binding only when all are present, otherwise it throws.
 * The fields are set once and never reassigned.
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
import com.syveria.android.tv.R;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class PhotoListFragmentBinding implements ViewBinding {
    /**
     * The view this ViewBinding is associated with.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageBackdrop;

    @NonNull
    public final ImageView imageOverlay;

    /**
     * Typed as DpadRecyclerView from the dpadrecyclerview library, so the view with id
     * recyclerView must be that type for bind to succeed.
     */
    @NonNull
    public final DpadRecyclerView recyclerView;

    @SuppressWarnings("unused")
    private PhotoListFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageBackdrop, @NonNull ImageView imageOverlay,
            @NonNull DpadRecyclerView recyclerView) {
        this.rootView = rootView;
        this.imageBackdrop = imageBackdrop;
        this.imageOverlay = imageOverlay;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and no container layout params
        // apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the inflated root rather than parent,
        // which is the view bind must search.
        View root = inflater.inflate(R.layout.photo_list_fragment, parent, false);
        // parent must be non-null when attachToParent is true, as addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoListFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // The ids image_backdrop and image_overlay are snake case while recyclerView is camel
            // case; the fields map to them as written, so a renamed id must be changed here too.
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

            // Reached only when all three children were found; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new PhotoListFragmentBinding((ConstraintLayout) rootView, imageBackdrop,
                    imageOverlay, recyclerView);
        }
        // id holds the first id that failed, and getResourceName expands it to its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
