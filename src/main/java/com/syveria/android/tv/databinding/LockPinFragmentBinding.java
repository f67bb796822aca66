/*
 * Binds lock_pin_fragment: a ConstraintLayout root with four code TextViews, a message CardView
 * and its text, a KeyboardView and a vertical Guideline. inflate builds the tree, and bind
 * resolves all eight children before constructing the binding, so no field is null once an
 * instance exists. Lookups and constructor arguments follow alphabetical ID order (code_four,
 * code_one, code_three, code_two) rather than digit order. Code that needs the digits in sequence
 * must therefore read codeOne through codeFour explicitly.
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

public final class LockPinFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four code fields are all TextViews and are passed positionally, so swapping two
   * constructor arguments would still compile but attach a field to the wrong digit slot.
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

  @NonNull
  public final KeyboardView searchKeyboardView;

  @NonNull
  public final TextView textMessage;

  /**
   * The Guideline is a ConstraintLayout helper, yet bind still requires it, so removing it from
   * the layout makes bind throw.
   */
  @NonNull
  public final Guideline verticalGuideline;

  private LockPinFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView codeFour,
      @NonNull TextView codeOne, @NonNull TextView codeThree, @NonNull TextView codeTwo,
      @NonNull CardView messageCard, @NonNull KeyboardView searchKeyboardView,
      @NonNull TextView textMessage, @NonNull Guideline verticalGuideline) {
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
  public static LockPinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the inflated ConstraintLayout rather than
    // the parent.
    View root = inflater.inflate(R.layout.lock_pin_fragment, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockPinFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: if only the keyboard view is missing, the four code views, messageCard and nothing
    // after search_keyboard_view are reached, and the exception names search_keyboard_view.
    missingId: {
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
      // Assigning to KeyboardView means a view with this ID of another type throws
      // ClassCastException instead of being reported as missing.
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

      // The cast throws ClassCastException for a non-ConstraintLayout root, and the argument order
      // must match the constructor's parameter list exactly.
      return new LockPinFragmentBinding((ConstraintLayout) rootView, codeFour, codeOne, codeThree,
          codeTwo, messageCard, searchKeyboardView, textMessage, verticalGuideline);
    }
    // id holds the failed lookup's ID, and getResourceName turns it into a package:id/name string
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
