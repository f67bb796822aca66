/*
 * Binds the one-time-code dialog layout: a submit MaterialButton, a code EditText, an error
 * TextView and a subtitle TextView under a ConstraintLayout root. inflate inflates the layout
 * unattached, adds it to the parent if asked, and passes the root to bind. bind looks up the four
 * ids in field order and throws a NullPointerException naming the first one missing. A returned
 * binding therefore has every view set.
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

public final class AuthOtpCodeDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputOtpCode;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Private, so a binding exists only after bind has found all four views.
   */
  private AuthOtpCodeDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputOtpCode,
      @NonNull TextView textError, @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputOtpCode = inputOtpCode;
    this.textError = textError;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthOtpCodeDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthOtpCodeDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auth_otp_code_dialog_fragment, parent, false);
    // Attaching after inflating keeps the returned root as the layout's own root. A null parent
    // here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthOtpCodeDialogFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the message after a break names the missing view.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The code field is looked up second, so if both the button and this field are missing, only
      // btnSubmit is reported.
      id = R.id.inputOtpCode;
      EditText inputOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (inputOtpCode == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws if the root is not a
      // ConstraintLayout.
      return new AuthOtpCodeDialogFragmentBinding((ConstraintLayout) rootView, btnSubmit,
          inputOtpCode, textError, textSubTitle);
    }
    // Builds the readable resource name of the missing id for the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
