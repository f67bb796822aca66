/*
 * Holds typed references to the views of the banner container layout. inflate builds the layout
 * and hands its root to bind, which looks up each required child by ID. If a child is absent, bind
 * fails at once with the name of the first missing one. The root ConstraintLayout is exposed both
 * by getRoot and as adBannerView.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.syveria.android.sdk.R;

public final class BannerContainerViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView adBannerImageView;

    /**
     * Same object as rootView: bind casts the root rather than searching for a child with this ID.
     */
    @NonNull
    public final ConstraintLayout adBannerView;

    @NonNull
    public final MaterialButton btnNext;

    @NonNull
    public final MaterialButton btnPrevious;

    @NonNull
    public final TabLayout pageIndicator;

    @NonNull
    public final PlayerView playerView;

    /**
     * Only bind calls this, after every view was found, so no field is ever null.
     */
    private BannerContainerViewBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ShapeableImageView adBannerImageView, @NonNull ConstraintLayout adBannerView,
                                       @NonNull MaterialButton btnNext, @NonNull MaterialButton btnPrevious,
                                       @NonNull TabLayout pageIndicator, @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.adBannerImageView = adBannerImageView;
        this.adBannerView = adBannerView;
        this.btnNext = btnNext;
        this.btnPrevious = btnPrevious;
        this.pageIndicator = pageIndicator;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BannerContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return BannerContainerViewBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static BannerContainerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout's own root rather than
        // the parent, and attaching afterwards keeps bind working on the right view. parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.banner_container_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return BannerContainerViewBinding.bind(root);
    }

    @NonNull
    public static BannerContainerViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its ID before searching, so a break leaves id naming the first
        // missing view. For example, with no btnNext child the message ends in id/btnNext and the
        // later views are not searched.
        missingId: {
            id = R.id.adBannerImageView;
            ShapeableImageView adBannerImageView = ViewBindings.findChildViewById(rootView, id);
            if (adBannerImageView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout adBannerView = (ConstraintLayout) rootView;

            id = R.id.btnNext;
            MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnPrevious;
            MaterialButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevious == null) {
                break missingId;
            }

            id = R.id.pageIndicator;
            TabLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            return new BannerContainerViewBinding((ConstraintLayout) rootView, adBannerImageView,
                    adBannerView, btnNext, btnPrevious, pageIndicator, playerView);
        }
        // The resource name, not the raw integer, goes into the message so the absent view can be
        // identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
