/*
 * Binds the pager_header layout into one object with a final field for each of its twelve required
 * children: four MaterialButtons, a TabLayout and seven TextViews, under a LinearLayoutCompat
 * root. Callers either inflate the layout through one of the two inflate overloads or pass an
 * existing view to bind; both paths end in bind, which looks up every child by id in a fixed
 * order. The result is either fully populated or an exception is thrown, so code holding a binding
 * can use each field without null checks. The binding keeps only view references and has no other
 * state.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.syveria.android.tv.R;

/**
 * Instances exist only through bind, because the constructor is private; the fields are final and
 * never reassigned.
 */
public final class PagerHeaderBinding implements ViewBinding {
    /**
     * The view this ViewBinding is associated with.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final MaterialButton btnDetail;

    @NonNull
    public final MaterialButton btnNext;

    @NonNull
    public final MaterialButton btnPlay;

    @NonNull
    public final MaterialButton btnPrevious;

    /**
     * Typed as TabLayout; if the view with this id is of another type, the typed local in bind
     * makes the lookup fail with ClassCastException rather than a null.
     */
    @NonNull
    public final TabLayout pageIndicator;

    @NonNull
    public final TextView textContentRating;

    @NonNull
    public final TextView textFormat;

    @NonNull
    public final TextView textRating;

    @NonNull
    public final TextView textSeasons;

    @NonNull
    public final TextView textSubTitle;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textYear;

    /**
     * Takes the root plus the children in the same order bind finds them; it stores them and does
     * no checking of its own, relying on bind to pass only non-null views.
     */
    @SuppressWarnings("unused")
    private PagerHeaderBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull MaterialButton btnDetail, @NonNull MaterialButton btnNext,
            @NonNull MaterialButton btnPlay, @NonNull MaterialButton btnPrevious,
            @NonNull TabLayout pageIndicator, @NonNull TextView textContentRating,
            @NonNull TextView textFormat, @NonNull TextView textRating,
            @NonNull TextView textSeasons, @NonNull TextView textSubTitle,
            @NonNull TextView textTitle, @NonNull TextView textYear) {
        this.rootView = rootView;
        this.btnDetail = btnDetail;
        this.btnNext = btnNext;
        this.btnPlay = btnPlay;
        this.btnPrevious = btnPrevious;
        this.pageIndicator = pageIndicator;
        this.textContentRating = textContentRating;
        this.textFormat = textFormat;
        this.textRating = textRating;
        this.textSeasons = textSeasons;
        this.textSubTitle = textSubTitle;
        this.textTitle = textTitle;
        this.textYear = textYear;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root is neither attached nor given
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater hands back the inflated root rather than
        // parent; bind needs that root to find the children.
        View root = inflater.inflate(R.layout.pager_header, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerHeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss; if both btnNext and textYear
            // were absent, the exception would name only btnNext, and the views already found are
            // dropped.
            id = R.id.btnDetail;
            MaterialButton btnDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnDetail == null) {
                break missingId;
            }

            id = R.id.btnNext;
            MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnPlay;
            MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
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

            id = R.id.textContentRating;
            TextView textContentRating = ViewBindings.findChildViewById(rootView, id);
            if (textContentRating == null) {
                break missingId;
            }

            id = R.id.textFormat;
            TextView textFormat = ViewBindings.findChildViewById(rootView, id);
            if (textFormat == null) {
                break missingId;
            }

            id = R.id.textRating;
            TextView textRating = ViewBindings.findChildViewById(rootView, id);
            if (textRating == null) {
                break missingId;
            }

            id = R.id.textSeasons;
            TextView textSeasons = ViewBindings.findChildViewById(rootView, id);
            if (textSeasons == null) {
                break missingId;
            }

            // textSubTitle and textTitle come from the snake-case ids text_sub_title and
            // text_title, unlike the camel-case ids used for the other fields, so renaming either
            // id in the layout must be matched here.
            id = R.id.text_sub_title;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.textYear;
            TextView textYear = ViewBindings.findChildViewById(rootView, id);
            if (textYear == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the cast throws ClassCastException
            // if the root is not a LinearLayoutCompat.
            return new PagerHeaderBinding((LinearLayoutCompat) rootView, btnDetail, btnNext,
                    btnPlay, btnPrevious, pageIndicator, textContentRating, textFormat, textRating,
                    textSeasons, textSubTitle, textTitle, textYear);
        }
        // id still holds the id of the view that failed, and getResourceName expands it to the
        // full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
