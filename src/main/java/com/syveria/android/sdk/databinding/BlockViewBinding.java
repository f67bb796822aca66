/*
 * Gives typed access to the block screen's layout: a background image, primary and secondary
 * buttons, a title and subtitle, and a device-info group with two label/value text pairs. It also
 * covers option and extra text lines, an image, a guideline and an inner linear container. inflate
 * creates the layout and passes its root to bind, which resolves every child by ID in a fixed
 * order and throws naming the first one missing. The constructor only stores what bind found.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.sdk.R;

public final class BlockViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView backgroundImageView;

    @NonNull
    public final MaterialButton btnPrimary;

    @NonNull
    public final MaterialButton btnSecondary;

    /**
     * A nested group; the text views below are searched from the whole tree, not within this
     * group, so bind does not require any particular nesting.
     */
    @NonNull
    public final ConstraintLayout deviceInfoView;

    /**
     * Label and value views are located independently, so if either half of a pair is missing the
     * whole bind fails.
     */
    @NonNull
    public final TextView deviceMacAddress;

    @NonNull
    public final TextView deviceMacAddressValue;

    @NonNull
    public final TextView deviceTitle;

    @NonNull
    public final TextView deviceTitleValue;

    @NonNull
    public final TextView extraTitle1;

    @NonNull
    public final TextView extraTitle2;

    /**
     * A ConstraintLayout guideline; it is required like any other child, so removing it from the
     * layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView optionTitle1;

    @NonNull
    public final TextView optionTitle2;

    @NonNull
    public final LinearLayoutCompat rootContainerView;

    @NonNull
    public final TextView textSubTitle;

    @NonNull
    public final TextView textTitle;

    /**
     * Private: instances come only from bind once all seventeen lookups succeed, so every public
     * field is non-null.
     */
    private BlockViewBinding(@NonNull ConstraintLayout rootView,
                             @NonNull ShapeableImageView backgroundImageView, @NonNull MaterialButton btnPrimary,
                             @NonNull MaterialButton btnSecondary, @NonNull ConstraintLayout deviceInfoView,
                             @NonNull TextView deviceMacAddress, @NonNull TextView deviceMacAddressValue,
                             @NonNull TextView deviceTitle, @NonNull TextView deviceTitleValue,
                             @NonNull TextView extraTitle1, @NonNull TextView extraTitle2, @NonNull Guideline guideline,
                             @NonNull ImageView imageView, @NonNull TextView optionTitle1,
                             @NonNull TextView optionTitle2, @NonNull LinearLayoutCompat rootContainerView,
                             @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.backgroundImageView = backgroundImageView;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.deviceInfoView = deviceInfoView;
        this.deviceMacAddress = deviceMacAddress;
        this.deviceMacAddressValue = deviceMacAddressValue;
        this.deviceTitle = deviceTitle;
        this.deviceTitleValue = deviceTitleValue;
        this.extraTitle1 = extraTitle1;
        this.extraTitle2 = extraTitle2;
        this.guideline = guideline;
        this.imageView = imageView;
        this.optionTitle1 = optionTitle1;
        this.optionTitle2 = optionTitle2;
        this.rootContainerView = rootContainerView;
        this.textSubTitle = textSubTitle;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BlockViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached binding; the caller adds getRoot() to a parent itself.
        return BlockViewBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static BlockViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with attach set to false returns the layout's root, not the parent, and that
        // root is what bind expects. A null parent with attachToParent true throws at addView
        // below.
        View root = inflater.inflate(R.layout.block_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return BlockViewBinding.bind(root);
    }

    @NonNull
    public static BlockViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The searches run in field order and stop at the first failure. Each one sets id first,
        // so after a break id names that view. For example, if backgroundImageView and btnPrimary
        // are found but btnSecondary is not, id holds R.id.btnSecondary and the remaining fourteen
        // lookups never run.
        missingId: {
            id = R.id.backgroundImageView;
            ShapeableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImageView == null) {
                break missingId;
            }

            id = R.id.btnPrimary;
            MaterialButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
            if (btnPrimary == null) {
                break missingId;
            }

            id = R.id.btnSecondary;
            MaterialButton btnSecondary = ViewBindings.findChildViewById(rootView, id);
            if (btnSecondary == null) {
                break missingId;
            }

            id = R.id.deviceInfoView;
            ConstraintLayout deviceInfoView = ViewBindings.findChildViewById(rootView, id);
            if (deviceInfoView == null) {
                break missingId;
            }

            id = R.id.deviceMacAddress;
            TextView deviceMacAddress = ViewBindings.findChildViewById(rootView, id);
            if (deviceMacAddress == null) {
                break missingId;
            }

            id = R.id.deviceMacAddressValue;
            TextView deviceMacAddressValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceMacAddressValue == null) {
                break missingId;
            }

            id = R.id.deviceTitle;
            TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceTitle == null) {
                break missingId;
            }

            id = R.id.deviceTitleValue;
            TextView deviceTitleValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceTitleValue == null) {
                break missingId;
            }

            id = R.id.extraTitle1;
            TextView extraTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (extraTitle1 == null) {
                break missingId;
            }

            id = R.id.extraTitle2;
            TextView extraTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (extraTitle2 == null) {
                break missingId;
            }

            id = R.id.guideline;
            // The found view is cast to the declared type on assignment, so a view with this ID of
            // another class throws ClassCastException rather than breaking to the error below.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.optionTitle1;
            TextView optionTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (optionTitle1 == null) {
                break missingId;
            }

            id = R.id.optionTitle2;
            TextView optionTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (optionTitle2 == null) {
                break missingId;
            }

            // Searches for the snake-case ID root_container_view, unlike the camel-case IDs around
            // it; renaming either side breaks the match.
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

            // The root is cast, not searched, so a root of any other class fails here with
            // ClassCastException after all children were found.
            return new BlockViewBinding((ConstraintLayout) rootView, backgroundImageView, btnPrimary,
                    btnSecondary, deviceInfoView, deviceMacAddress, deviceMacAddressValue, deviceTitle,
                    deviceTitleValue, extraTitle1, extraTitle2, guideline, imageView, optionTitle1,
                    optionTitle2, rootContainerView, textSubTitle, textTitle);
        }
        // getResourceName turns the stored ID into a package:id/name string, so in the example
        // above the message ends in id/btnSecondary.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
