/*
 * Binds the welcome layout to typed fields for its ConstraintLayout root and fourteen children: a
 * background image, six MaterialButtons, a guideline, a login container and five text views.
 * Either inflate overload creates the view tree and forwards the root to bind. bind resolves each
 * id in turn, builds the binding only once all are present, and otherwise throws naming the first
 * missing id. The fields are public and final, so callers read the views directly but cannot
 * reassign them.
 */
package com.syveria.android.tv.databinding;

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
import com.syveria.android.tv.R;

public final class WelcomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final MaterialButton btnGetStarted;

  @NonNull
  public final MaterialButton btnLocale;

  @NonNull
  public final MaterialButton btnNetworkSettings;

  @NonNull
  public final MaterialButton btnRedeemCode;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final TextView textCopyRight;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSignature;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textWelcomeMessage;

  /**
   * Only bind calls this, passing views it has null-checked. Six arguments are MaterialButtons and
   * five are TextViews, so argument order alone ties each of those fields to its id.
   */
  private WelcomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull MaterialButton btnGetStarted,
      @NonNull MaterialButton btnLocale, @NonNull MaterialButton btnNetworkSettings,
      @NonNull MaterialButton btnRedeemCode, @NonNull MaterialButton btnSignIn,
      @NonNull MaterialButton btnSignUp, @NonNull Guideline guideline,
      @NonNull LinearLayoutCompat loginContainer, @NonNull TextView textCopyRight,
      @NonNull TextView textError, @NonNull TextView textSignature, @NonNull TextView textVersion,
      @NonNull TextView textWelcomeMessage) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.btnGetStarted = btnGetStarted;
    this.btnLocale = btnLocale;
    this.btnNetworkSettings = btnNetworkSettings;
    this.btnRedeemCode = btnRedeemCode;
    this.btnSignIn = btnSignIn;
    this.btnSignUp = btnSignUp;
    this.guideline = guideline;
    this.loginContainer = loginContainer;
    this.textCopyRight = textCopyRight;
    this.textError = textError;
    this.textSignature = textSignature;
    this.textVersion = textVersion;
    this.textWelcomeMessage = textWelcomeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false regardless of the flag; attaching is done by addView, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // Field names are camel-case forms of the ids, here btnGetStarted for btn_get_started and
      // later textCopyRight for text_copy_right. A search by field name can therefore miss the
      // id's spelling.
      id = R.id.btn_get_started;
      MaterialButton btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.btnLocale;
      MaterialButton btnLocale = ViewBindings.findChildViewById(rootView, id);
      if (btnLocale == null) {
        break missingId;
      }

      id = R.id.btnNetworkSettings;
      MaterialButton btnNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkSettings == null) {
        break missingId;
      }

      id = R.id.btn_redeem_code;
      MaterialButton btnRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeemCode == null) {
        break missingId;
      }

      // If both btnSignIn and textError are missing, this lookup fails first and the message names
      // btnSignIn.
      id = R.id.btnSignIn;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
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

      id = R.id.text_signature;
      TextView textSignature = ViewBindings.findChildViewById(rootView, id);
      if (textSignature == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // The last lookup; passing it means all fourteen children exist.
      id = R.id.textWelcomeMessage;
      TextView textWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast happens only after every lookup succeeds, so
      // a missing child is reported before a wrong root type.
      return new WelcomeFragmentBinding((ConstraintLayout) rootView, backgroundImageView,
          btnGetStarted, btnLocale, btnNetworkSettings, btnRedeemCode, btnSignIn, btnSignUp,
          guideline, loginContainer, textCopyRight, textError, textSignature, textVersion,
          textWelcomeMessage);
    }
    // Resolves the failed id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
