/*
 * Binds the parent_lock_layout layout, a ConstraintLayout holding four code TextViews, a CardView,
 * a KeyboardView, a message TextView and a Guideline, into one object with a final field per
 * child. Either inflate overload creates the view tree and then calls bind, which also accepts a
 * tree the caller already has. bind checks each of the eight children by id and either builds a
 * fully populated binding or throws, so it never returns null. The fields are assigned once and
 * never change.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.KeyboardView;

/**
 * Only bind can create instances, since the constructor is private.
 */
public final class ParentLockLayoutBinding implements ViewBinding {
    /**
     * The view this ViewBinding is associated with.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The four code fields are declared alphabetically, so codeFour comes before codeOne and
     * codeTwo comes last; the constructor and bind use the same order.
     */
    @NonNull
    public final TextView codeFour;

    @NonNull
    public final TextView codeOne;

    @NonNull
    public final TextView codeThree;

    @NonNull
    public final TextView codeTwo;

    @NonNull
    public final CardView messageCard;

    /**
     * Typed as the project's KeyboardView; a view with this id of another type makes bind fail
     * with ClassCastException when the lookup result is assigned.
     */
    @NonNull
    public final KeyboardView searchKeyboardView;

    @NonNull
    public final TextView textMessage;

    /**
     * A Guideline is also a View, so it is found by id and checked for presence like the visible
     * children.
     */
    @NonNull
    public final Guideline verticalGuideline;

    @SuppressWarnings("unused")
    private ParentLockLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView codeFour, @NonNull TextView codeOne, @NonNull TextView codeThree,
            @NonNull TextView codeTwo, @NonNull CardView messageCard,
            @NonNull KeyboardView searchKeyboardView, @NonNull TextView textMessage,
            @NonNull Guideline verticalGuideline) {
        this.rootView = rootView;
        this.codeFour = codeFour;
        this.codeOne = codeOne;
        this.codeThree = codeThree;
        this.codeTwo = codeTwo;
        this.messageCard = messageCard;
        this.searchKeyboardView = searchKeyboardView;
        this.textMessage = textMessage;
        this.verticalGuideline = verticalGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ParentLockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ParentLockLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the inflated root, not parent; attaching,
        // when asked for, happens just below.
        View root = inflater.inflate(R.layout.parent_lock_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since it is used here
            // without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParentLockLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // The check order follows the alphabetical field order, so if all four code views were
            // missing, the exception would name code_four, not code_one.
            id = R.id.code_four;
            TextView codeFour = ViewBindings.findChildViewById(rootView, id);
            if (codeFour == null) {
                break missingId;
            }

            id = R.id.code_one;
            TextView codeOne = ViewBindings.findChildViewById(rootView, id);
            if (codeOne == null) {
                break missingId;
            }

            id = R.id.code_three;
            TextView codeThree = ViewBindings.findChildViewById(rootView, id);
            if (codeThree == null) {
                break missingId;
            }

            id = R.id.code_two;
            TextView codeTwo = ViewBindings.findChildViewById(rootView, id);
            if (codeTwo == null) {
                break missingId;
            }

            id = R.id.message_card;
            CardView messageCard = ViewBindings.findChildViewById(rootView, id);
            if (messageCard == null) {
                break missingId;
            }

            id = R.id.search_keyboard_view;
            KeyboardView searchKeyboardView = ViewBindings.findChildViewById(rootView, id);
            if (searchKeyboardView == null) {
                break missingId;
            }

            id = R.id.text_message;
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            id = R.id.verticalGuideline;
            Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline == null) {
                break missingId;
            }

            // Reached only when all eight children were found; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ParentLockLayoutBinding((ConstraintLayout) rootView, codeFour, codeOne,
                    codeThree, codeTwo, messageCard, searchKeyboardView, textMessage,
                    verticalGuideline);
        }
        // getResourceName turns the id of the first missing child into its full resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
