/*
 * Binds login_fragment, a ConstraintLayout root that holds the login form: customer ID, password
 * and server EditTexts; buttons for login, sign-up, forgotten password, locale, network settings
 * and password visibility; status and footer TextViews; and two LinearLayoutCompat containers.
 * Either inflate overload builds the tree and passes it to bind. bind resolves all nineteen
 * children in a fixed sequence and constructs the binding only when every one was found. The
 * binding keeps view references only, so reading input text or changing visibility is done by the
 * caller through the public fields.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class LoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the container is bound; any child inside it that has no field here is reachable only
   * through this reference.
   */
  @NonNull
  public final LinearLayoutCompat authServerAddressLayout;

  @NonNull
  public final MaterialButton btnForgotPassword;

  @NonNull
  public final MaterialButton btnLocale;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnNetworkSettings;

  @NonNull
  public final MaterialButton btnPasswordVisible;

  @NonNull
  public final MaterialButton btnSignUp;

  /**
   * divider is typed as TextView, so the layout element with this ID must be a TextView or
   * subclass; any other type makes bind throw ClassCastException at the assignment.
   */
  @NonNull
  public final TextView divider;

  /**
   * R.id.imageView is the same constant the list image binding uses for a ShapeableImageView; here
   * it is read as a plain ImageView, and each binding casts within its own root.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * inputCustomerID, inputPassword and inputServer are all EditTexts passed positionally, so their
   * order in the constructor call must match the parameters or text fields get crossed.
   */
  @NonNull
  public final EditText inputCustomerID;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputServer;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final TextView loginHi;

  @NonNull
  public final TextView textCopyRight;

  @NonNull
  public final TextView textCustomer;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSignature;

  @NonNull
  public final TextView textVersion;

  /**
   * The constructor is private, so bind is the only way to get an instance. Its twenty parameters
   * are positional and many share a type, so any reordering in bind compiles but wires fields to
   * the wrong views.
   */
  private LoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat authServerAddressLayout,
      @NonNull MaterialButton btnForgotPassword, @NonNull MaterialButton btnLocale,
      @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnNetworkSettings,
      @NonNull MaterialButton btnPasswordVisible, @NonNull MaterialButton btnSignUp,
      @NonNull TextView divider, @NonNull ImageView imageView, @NonNull EditText inputCustomerID,
      @NonNull EditText inputPassword, @NonNull EditText inputServer,
      @NonNull LinearLayoutCompat loginContainer, @NonNull TextView loginHi,
      @NonNull TextView textCopyRight, @NonNull TextView textCustomer, @NonNull TextView textError,
      @NonNull TextView textSignature, @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.authServerAddressLayout = authServerAddressLayout;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLocale = btnLocale;
    this.btnLogin = btnLogin;
    this.btnNetworkSettings = btnNetworkSettings;
    this.btnPasswordVisible = btnPasswordVisible;
    this.btnSignUp = btnSignUp;
    this.divider = divider;
    this.imageView = imageView;
    this.inputCustomerID = inputCustomerID;
    this.inputPassword = inputPassword;
    this.inputServer = inputServer;
    this.loginContainer = loginContainer;
    this.loginHi = loginHi;
    this.textCopyRight = textCopyRight;
    this.textCustomer = textCustomer;
    this.textError = textError;
    this.textSignature = textSignature;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root that bind casts, not
    // the parent.
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Checks follow field order. For example, if a layout lacked both btnLocale and text_version,
    // the first one reached, btnLocale, is the one reported, and the remaining lookups never run.
    missingId: {
      id = R.id.auth_server_address_layout;
      LinearLayoutCompat authServerAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (authServerAddressLayout == null) {
        break missingId;
      }

      id = R.id.btnForgotPassword;
      MaterialButton btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnLocale;
      MaterialButton btnLocale = ViewBindings.findChildViewById(rootView, id);
      if (btnLocale == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // Resource names mix camelCase and snake_case, such as btnLogin next to
      // btn_network_settings. The ID passed here must match the layout exactly, because R.id has
      // no alias for the other spelling.
      id = R.id.btn_network_settings;
      MaterialButton btnNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkSettings == null) {
        break missingId;
      }

      id = R.id.btnPasswordVisible;
      MaterialButton btnPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordVisible == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.inputCustomerID;
      EditText inputCustomerID = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomerID == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputServer;
      EditText inputServer = ViewBindings.findChildViewById(rootView, id);
      if (inputServer == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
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

      id = R.id.textCustomer;
      TextView textCustomer = ViewBindings.findChildViewById(rootView, id);
      if (textCustomer == null) {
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

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new LoginFragmentBinding((ConstraintLayout) rootView, authServerAddressLayout,
          btnForgotPassword, btnLocale, btnLogin, btnNetworkSettings, btnPasswordVisible,
          btnSignUp, divider, imageView, inputCustomerID, inputPassword, inputServer,
          loginContainer, loginHi, textCopyRight, textCustomer, textError, textSignature,
          textVersion);
    }
    // id still carries the ID of the failed lookup, because every step assigns it before
    // searching, and getResourceName converts it to its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
