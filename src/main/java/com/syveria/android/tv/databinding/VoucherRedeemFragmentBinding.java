/*
 * Binds the voucher redeem layout to typed fields for its ConstraintLayout root and six children:
 * a background image, a submit button, a guideline, the voucher code input, a login container and
 * a message text. Either inflate overload builds the view tree and hands its root to bind, and
 * bind can also be called on a view that is already inflated. bind is the only caller of the
 * private constructor, so no field of a returned binding is null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class VoucherRedeemFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final EditText inputVoucherCode;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final TextView textMessage;

  /**
   * Receives views that bind has already null-checked. The fields are final, so a binding keeps
   * the same view objects for its whole life.
   */
  private VoucherRedeemFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull MaterialButton btnSubmit,
      @NonNull Guideline guideline, @NonNull EditText inputVoucherCode,
      @NonNull LinearLayoutCompat loginContainer, @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.btnSubmit = btnSubmit;
    this.guideline = guideline;
    this.inputVoucherCode = inputVoucherCode;
    this.loginContainer = loginContainer;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherRedeemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherRedeemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, and attaching is left to the addView below; a parent,
    // when given, still supplies the root's layout params. Passing true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.voucher_redeem_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherRedeemFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so when several views are missing the message names the
    // earliest. For example, a layout lacking both btnSubmit and textMessage reports btnSubmit.
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.input_voucher_code;
      EditText inputVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVoucherCode == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. It runs only after every
      // lookup has succeeded, so a wrong root type fails here with ClassCastException.
      return new VoucherRedeemFragmentBinding((ConstraintLayout) rootView, backgroundImageView,
          btnSubmit, guideline, inputVoucherCode, loginContainer, textMessage);
    }
    // Turns the int id left over from the failed step into its full package:type/entry resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
