/*
 * Wraps the package_alacarte_info_holder layout in one object whose final fields hold its
 * FrameLayout root and five required child views, so callers reach them without repeated lookups.
 * Both inflate overloads end in bind, which resolves each child by id and either returns a fully
 * populated instance or throws. A binding that a caller holds therefore has no null view fields.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * The constructor is private, so bind is the only place instances are created; each field is
 * assigned once and keeps pointing at the same view.
 */
public final class PackageAlacarteInfoHolderBinding implements ViewBinding {
    /**
     * The view this ViewBinding is associated with.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnSubmit;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayoutCompat rootContainerView;

    @NonNull
    public final TextView textSubTitle;

    @NonNull
    public final TextView textTitle;

    @SuppressWarnings("unused")
    private PackageAlacarteInfoHolderBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton btnSubmit, @NonNull ImageView imageView,
            @NonNull LinearLayoutCompat rootContainerView, @NonNull TextView textSubTitle,
            @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.imageView = imageView;
        this.rootContainerView = rootContainerView;
        this.textSubTitle = textSubTitle;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PackageAlacarteInfoHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PackageAlacarteInfoHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so the inflater returns the inflated root rather than parent,
        // which is what bind must search; parent, when given, still supplies the root's layout
        // params.
        View root = inflater.inflate(R.layout.package_alacarte_info_holder, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PackageAlacarteInfoHolderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Children are checked in a fixed order, so if btnSubmit and textTitle were both
            // absent, only btnSubmit's id would reach the exception.
            id = R.id.btnSubmit;
            MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The field rootContainerView is filled from the snake-case id root_container_view, so
            // renaming that id in the layout must be matched here.
            id = R.id.root_container_view;
            LinearLayoutCompat rootContainerView = ViewBindings.findChildViewById(rootView, id);
            if (rootContainerView == null) {
                break missingId;
            }

            id = R.id.textSubTitle;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root view is not a FrameLayout.
            return new PackageAlacarteInfoHolderBinding((FrameLayout) rootView, btnSubmit,
                    imageView, rootContainerView, textSubTitle, textTitle);
        }
        // getResourceName turns the numeric id left in id into its full resource name, so the
        // message names the missing view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
