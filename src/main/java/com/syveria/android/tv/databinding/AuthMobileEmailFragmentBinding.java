/*
 * Binds the email entry layout: a submit MaterialButton, an email EditText and an error TextView
 * under a ConstraintLayout root. inflate inflates and then calls bind. bind finds each view by id,
 * and the first missing one stops it with a NullPointerException carrying that id's resource name.
 * The email field's id is snake_case while its field is camelCase, so a search for the field name
 * alone does not find the id in the layout.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class AuthMobileEmailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputCustomerEmail;

  @NonNull
  public final TextView textError;

  /**
   * Private, so bind is the only path to a binding, and only after its three lookups succeed.
   */
  private AuthMobileEmailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputCustomerEmail,
      @NonNull TextView textError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputCustomerEmail = inputCustomerEmail;
    this.textError = textError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthMobileEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthMobileEmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auth_mobile_email_fragment, parent, false);
    // The root is added by hand after inflating, so a null parent with attachToParent true throws
    // a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthMobileEmailFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it still holds that id.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The layout id is input_customer_email, exposed as the field inputCustomerEmail.
      id = R.id.input_customer_email;
      EditText inputCustomerEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomerEmail == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root, otherwise the cast throws ClassCastException.
      return new AuthMobileEmailFragmentBinding((ConstraintLayout) rootView, btnSubmit,
          inputCustomerEmail, textError);
    }
    // Converts the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
