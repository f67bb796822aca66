/*
 * Wraps the signup_fragment layout: a ConstraintLayout with a submit button, three text inputs and
 * an error TextView. inflate builds the tree and always routes through bind, which resolves the
 * five children in a fixed order. bind either returns a binding with every field non-null or
 * throws a NullPointerException naming the first missing id. Resource ids use underscore names
 * such as input_password_confirmed, while the fields are camel-cased, so searching for a field
 * name will not find its id in the layout.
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

public final class SignupFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * MaterialButton from the Material Components library, so the layout's btn_submit element must
   * be that class or a subclass.
   */
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputCustomerName;

  @NonNull
  public final EditText inputPassword;

  /**
   * Separate from inputPassword; bind only checks that both fields exist and does not compare what
   * is typed into them.
   */
  @NonNull
  public final EditText inputPasswordConfirmed;

  @NonNull
  public final TextView textError;

  private SignupFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputCustomerName,
      @NonNull EditText inputPassword, @NonNull EditText inputPasswordConfirmed,
      @NonNull TextView textError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputCustomerName = inputCustomerName;
    this.inputPassword = inputPassword;
    this.inputPasswordConfirmed = inputPasswordConfirmed;
    this.textError = textError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.signup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The button is checked first, so a layout that lacks both the button and an input reports
      // btn_submit.
      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.input_customer_name;
      EditText inputCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomerName == null) {
        break missingId;
      }

      id = R.id.input_password;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_confirmed;
      EditText inputPasswordConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmed == null) {
        break missingId;
      }

      // The only id here without underscores, textError, is resolved last; if it is missing, id
      // holds R.id.textError when the exception is built.
      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed, so no field of the returned binding can be null.
      return new SignupFragmentBinding((ConstraintLayout) rootView, btnSubmit, inputCustomerName,
          inputPassword, inputPasswordConfirmed, textError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
