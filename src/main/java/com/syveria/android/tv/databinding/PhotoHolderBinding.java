/*
 * Binds the photo_holder layout, a ConstraintLayout with a ShapeableImageView and a
 * MaterialCardView, into one object with a final field for each. The inflate overloads create the
 * view tree and hand it to bind, which finds both children by id and either returns a fully
 * populated binding or throws.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

/**
 * The private constructor means instances come only from bind.
 */
public final class PhotoHolderBinding implements ViewBinding {
    /**
     * The view this ViewBinding is associated with.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The lookup result is assigned to a ShapeableImageView local, so a view with this id of a
     * plainer ImageView type fails with ClassCastException in bind rather than binding.
     */
    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final MaterialCardView itemCardView;

    @SuppressWarnings("unused")
    private PhotoHolderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imageView, @NonNull MaterialCardView itemCardView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.itemCardView = itemCardView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root, not parent, is returned for bind to search.
        View root = inflater.inflate(R.layout.photo_holder, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoHolderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // imageView is checked before itemCardView; if both were missing, only imageView's id
            // would be reported.
            id = R.id.imageView;
            ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.itemCardView;
            MaterialCardView itemCardView = ViewBindings.findChildViewById(rootView, id);
            if (itemCardView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new PhotoHolderBinding((ConstraintLayout) rootView, imageView, itemCardView);
        }
        // getResourceName turns the failed id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
