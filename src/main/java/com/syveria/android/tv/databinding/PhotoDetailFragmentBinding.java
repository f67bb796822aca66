/*
 * Binds the photo_detail_fragment layout into one object with a final field for each of its nine
 * required children: four ImageButtons, a LinearLayout, a ProgressBar, an ImageView and two
 * TextViews, under a ConstraintLayout root. The two inflate overloads build the view tree and pass
 * it to bind, which can also be given a tree directly. bind looks up each child by id in
 * declaration order and returns a binding only when all are present; otherwise it throws, naming
 * the first missing id. A returned binding therefore has every field set, and the fields never
 * change afterwards.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * The private constructor leaves bind as the only way to obtain an instance.
 */
public final class PhotoDetailFragmentBinding implements ViewBinding {
    /**
     * The view this ViewBinding is associated with.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnNext;

    @NonNull
    public final ImageButton btnPrev;

    @NonNull
    public final ImageButton btnSlideshow;

    /**
     * Typed as LinearLayout, so the view with id controllerOverlay must be a LinearLayout or a
     * subclass; any other type makes bind fail with ClassCastException.
     */
    @NonNull
    public final LinearLayout controllerOverlay;

    /**
     * Typed as ProgressBar; the same type rule as for the other fields applies when bind assigns
     * the lookup result.
     */
    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final ImageView photoImageView;

    @NonNull
    public final TextView textPhotoIndex;

    @NonNull
    public final TextView textPhotoTitle;

    /**
     * Stores the root and the nine children in bind's lookup order; it performs no checks, so
     * every argument it receives comes from a successful lookup in bind.
     */
    @SuppressWarnings("unused")
    private PhotoDetailFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnBack, @NonNull ImageButton btnNext,
            @NonNull ImageButton btnPrev, @NonNull ImageButton btnSlideshow,
            @NonNull LinearLayout controllerOverlay, @NonNull ProgressBar loadingIndicator,
            @NonNull ImageView photoImageView, @NonNull TextView textPhotoIndex,
            @NonNull TextView textPhotoTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnNext = btnNext;
        this.btnPrev = btnPrev;
        this.btnSlideshow = btnSlideshow;
        this.controllerOverlay = controllerOverlay;
        this.loadingIndicator = loadingIndicator;
        this.photoImageView = photoImageView;
        this.textPhotoIndex = textPhotoIndex;
        this.textPhotoTitle = textPhotoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the inflated root; passing true here would
        // return parent, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.photo_detail_fragment, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoDetailFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Lookups stop at the first missing view; if btnPrev and textPhotoTitle were both
            // absent, only btnPrev would be reported and btnBack and btnNext, already found, would
            // be dropped.
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnNext;
            ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnPrev;
            ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnPrev == null) {
                break missingId;
            }

            id = R.id.btnSlideshow;
            ImageButton btnSlideshow = ViewBindings.findChildViewById(rootView, id);
            if (btnSlideshow == null) {
                break missingId;
            }

            id = R.id.controllerOverlay;
            LinearLayout controllerOverlay = ViewBindings.findChildViewById(rootView, id);
            if (controllerOverlay == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.photoImageView;
            ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
            if (photoImageView == null) {
                break missingId;
            }

            id = R.id.textPhotoIndex;
            TextView textPhotoIndex = ViewBindings.findChildViewById(rootView, id);
            if (textPhotoIndex == null) {
                break missingId;
            }

            id = R.id.textPhotoTitle;
            TextView textPhotoTitle = ViewBindings.findChildViewById(rootView, id);
            if (textPhotoTitle == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new PhotoDetailFragmentBinding((ConstraintLayout) rootView, btnBack, btnNext,
                    btnPrev, btnSlideshow, controllerOverlay, loadingIndicator, photoImageView,
                    textPhotoIndex, textPhotoTitle);
        }
        // id holds the id of the failed lookup, and getResourceName expands it to its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
