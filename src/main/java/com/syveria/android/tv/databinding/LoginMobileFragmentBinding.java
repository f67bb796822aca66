/*
 * Binds the views of the login_mobile_fragment layout to typed fields so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or call bind on a view they already hold. bind looks up
 * twenty-six child ids in a fixed order and fails on the first one absent, so a finished instance
 * holds every view. The root and all fields are final and set once in the private constructor, so
 * they stay tied to that one view tree.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Instances exist only through bind, so each field below is non-null and all of them belong to the
 * tree under getRoot().
 */
public final class LoginMobileFragmentBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot(), which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLocale;

  @NonNull
  public final MaterialButton btnNetworkSettings;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextView inputCountryCode;

  @NonNull
  public final TextView inputMobileNumber;

  @NonNull
  public final TextView inputOtpCode;

  @NonNull
  public final TextView inputTitle;

  /**
   * The ten digit buttons keyboard0 to keyboard9, with keyboardClear and keyboardDelete, are bound
   * from ids of the same names; each is a MaterialButton, so a layout that declares another view
   * type under one of these ids fails with a ClassCastException in bind.
   */
  @NonNull
  public final MaterialButton keyboard0;

  @NonNull
  public final MaterialButton keyboard1;

  @NonNull
  public final MaterialButton keyboard2;

  @NonNull
  public final MaterialButton keyboard3;

  @NonNull
  public final MaterialButton keyboard4;

  @NonNull
  public final MaterialButton keyboard5;

  @NonNull
  public final MaterialButton keyboard6;

  @NonNull
  public final MaterialButton keyboard7;

  @NonNull
  public final MaterialButton keyboard8;

  @NonNull
  public final MaterialButton keyboard9;

  @NonNull
  public final MaterialButton keyboardClear;

  @NonNull
  public final MaterialButton keyboardDelete;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final LinearLayout loginFooterView;

  @NonNull
  public final TextView loginHi;

  @NonNull
  public final TextView textCopyRight;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textVersion;

  /**
   * Private so that bind is the only way in; it stores the root and each view as passed and does
   * no checks of its own, relying on bind to have rejected every null lookup.
   */
  private LoginMobileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLocale, @NonNull MaterialButton btnNetworkSettings,
      @NonNull MaterialButton btnSubmit, @NonNull TextView inputCountryCode,
      @NonNull TextView inputMobileNumber, @NonNull TextView inputOtpCode,
      @NonNull TextView inputTitle, @NonNull MaterialButton keyboard0,
      @NonNull MaterialButton keyboard1, @NonNull MaterialButton keyboard2,
      @NonNull MaterialButton keyboard3, @NonNull MaterialButton keyboard4,
      @NonNull MaterialButton keyboard5, @NonNull MaterialButton keyboard6,
      @NonNull MaterialButton keyboard7, @NonNull MaterialButton keyboard8,
      @NonNull MaterialButton keyboard9, @NonNull MaterialButton keyboardClear,
      @NonNull MaterialButton keyboardDelete, @NonNull LinearLayoutCompat loginContainer,
      @NonNull LinearLayout loginFooterView, @NonNull TextView loginHi,
      @NonNull TextView textCopyRight, @NonNull TextView textError, @NonNull TextView textMessage,
      @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.btnLocale = btnLocale;
    this.btnNetworkSettings = btnNetworkSettings;
    this.btnSubmit = btnSubmit;
    this.inputCountryCode = inputCountryCode;
    this.inputMobileNumber = inputMobileNumber;
    this.inputOtpCode = inputOtpCode;
    this.inputTitle = inputTitle;
    this.keyboard0 = keyboard0;
    this.keyboard1 = keyboard1;
    this.keyboard2 = keyboard2;
    this.keyboard3 = keyboard3;
    this.keyboard4 = keyboard4;
    this.keyboard5 = keyboard5;
    this.keyboard6 = keyboard6;
    this.keyboard7 = keyboard7;
    this.keyboard8 = keyboard8;
    this.keyboard9 = keyboard9;
    this.keyboardClear = keyboardClear;
    this.keyboardDelete = keyboardDelete;
    this.loginContainer = loginContainer;
    this.loginFooterView = loginFooterView;
    this.loginHi = loginHi;
    this.textCopyRight = textCopyRight;
    this.textError = textError;
    this.textMessage = textMessage;
    this.textVersion = textVersion;
  }

  /**
   * Returns the same view that was passed to bind, now typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add it to one itself.
   */
  @NonNull
  public static LoginMobileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMobileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below means the inflater still uses parent to build layout
    // params but returns the inflated root rather than parent, which bind needs as its starting
    // view.
    View root = inflater.inflate(R.layout.login_mobile_fragment, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, such as a root inflated elsewhere; the
   * root itself must be a ConstraintLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static LoginMobileFragmentBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // The labeled block replaces a chain of nested ifs: every lookup sets id first, so a break
    // leaves behind the id of the view that was missing, and the lookups run in the fixed order
    // below.
    missingId: {
      // Ids are checked in this order and only the first absent one is reported; if btnLocale is
      // found but btn_network_settings is not, the message names btn_network_settings and no later
      // id is looked up.
      id = R.id.btnLocale;
      MaterialButton btnLocale = ViewBindings.findChildViewById(rootView, id);
      if (btnLocale == null) {
        break missingId;
      }

      id = R.id.btn_network_settings;
      MaterialButton btnNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkSettings == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.inputCountryCode;
      TextView inputCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCountryCode == null) {
        break missingId;
      }

      id = R.id.inputMobileNumber;
      TextView inputMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileNumber == null) {
        break missingId;
      }

      id = R.id.inputOtpCode;
      TextView inputOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (inputOtpCode == null) {
        break missingId;
      }

      id = R.id.inputTitle;
      TextView inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.keyboard0;
      MaterialButton keyboard0 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard0 == null) {
        break missingId;
      }

      id = R.id.keyboard1;
      MaterialButton keyboard1 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard1 == null) {
        break missingId;
      }

      id = R.id.keyboard2;
      MaterialButton keyboard2 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard2 == null) {
        break missingId;
      }

      id = R.id.keyboard3;
      MaterialButton keyboard3 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard3 == null) {
        break missingId;
      }

      id = R.id.keyboard4;
      MaterialButton keyboard4 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard4 == null) {
        break missingId;
      }

      id = R.id.keyboard5;
      MaterialButton keyboard5 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard5 == null) {
        break missingId;
      }

      id = R.id.keyboard6;
      MaterialButton keyboard6 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard6 == null) {
        break missingId;
      }

      id = R.id.keyboard7;
      MaterialButton keyboard7 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard7 == null) {
        break missingId;
      }

      id = R.id.keyboard8;
      MaterialButton keyboard8 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard8 == null) {
        break missingId;
      }

      id = R.id.keyboard9;
      MaterialButton keyboard9 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard9 == null) {
        break missingId;
      }

      id = R.id.keyboardClear;
      MaterialButton keyboardClear = ViewBindings.findChildViewById(rootView, id);
      if (keyboardClear == null) {
        break missingId;
      }

      id = R.id.keyboardDelete;
      MaterialButton keyboardDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyboardDelete == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginFooterView;
      LinearLayout loginFooterView = ViewBindings.findChildViewById(rootView, id);
      if (loginFooterView == null) {
        break missingId;
      }

      id = R.id.login_hi;
      TextView loginHi = ViewBindings.findChildViewById(rootView, id);
      if (loginHi == null) {
        break missingId;
      }

      id = R.id.text_copy_right;
      TextView textCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (textCopyRight == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null, which is what lets the
      // constructor's parameters be marked non-null.
      return new LoginMobileFragmentBinding((ConstraintLayout) rootView, btnLocale,
          btnNetworkSettings, btnSubmit, inputCountryCode, inputMobileNumber, inputOtpCode,
          inputTitle, keyboard0, keyboard1, keyboard2, keyboard3, keyboard4, keyboard5, keyboard6,
          keyboard7, keyboard8, keyboard9, keyboardClear, keyboardDelete, loginContainer,
          loginFooterView, loginHi, textCopyRight, textError, textMessage, textVersion);
    }
    // Turns the int id back into its full resource name of the form package:id/entry, for example
    // ending in id/textError, so the exception message shows the readable layout id rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
