/*
 * Binds the views of the login_qrcode_fragment_dialog layout to typed fields: the inflate methods
 * inflate that layout and pass its root to bind, and bind looks up twelve child ids in order,
 * stopping at the first one missing. A successful bind yields an instance whose final fields all
 * point into the tree under getRoot().
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

/**
 * Only bind constructs instances, so every view field is non-null once an instance exists.
 */
public final class LoginQrcodeFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as ShapeableImageView rather than ImageView, so the layout must declare that Material
   * class under imageViewCode or bind fails with a ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imageViewCode;

  @NonNull
  public final LinearLayout loginFooterView;

  @NonNull
  public final TextView textCopyRight;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSignature;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textWelcomeMessage;

  /**
   * Private; stores what bind found without checking it again.
   */
  private LoginQrcodeFragmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnSignUp,
      @NonNull FrameLayout container, @NonNull ImageView imageView,
      @NonNull ShapeableImageView imageViewCode, @NonNull LinearLayout loginFooterView,
      @NonNull TextView textCopyRight, @NonNull TextView textError, @NonNull TextView textSignature,
      @NonNull TextView textSubTitle, @NonNull TextView textVersion,
      @NonNull TextView textWelcomeMessage) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.container = container;
    this.imageView = imageView;
    this.imageViewCode = imageViewCode;
    this.loginFooterView = loginFooterView;
    this.textCopyRight = textCopyRight;
    this.textError = textError;
    this.textSignature = textSignature;
    this.textSubTitle = textSubTitle;
    this.textVersion = textVersion;
    this.textWelcomeMessage = textWelcomeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static LoginQrcodeFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginQrcodeFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params; attaching is done by hand below so that bind
    // receives the inflated root instead of the parent, which inflate would return when attaching
    // itself.
    View root = inflater.inflate(R.layout.login_qrcode_fragment_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a ConstraintLayout holding all twelve ids somewhere beneath it; any
   * other root type fails at the final cast.
   */
  @NonNull
  public static LoginQrcodeFragmentDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // Every lookup writes its id before searching, so breaking out of this block leaves id
    // pointing at the first view not found, for example R.id.container when btnLogin and btnSignUp
    // exist but container does not.
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewCode;
      ShapeableImageView imageViewCode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCode == null) {
        break missingId;
      }

      id = R.id.loginFooterView;
      LinearLayout loginFooterView = ViewBindings.findChildViewById(rootView, id);
      if (loginFooterView == null) {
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

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.textWelcomeMessage;
      TextView textWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeMessage == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed.
      return new LoginQrcodeFragmentDialogBinding((ConstraintLayout) rootView, btnLogin, btnSignUp,
          container, imageView, imageViewCode, loginFooterView, textCopyRight, textError,
          textSignature, textSubTitle, textVersion, textWelcomeMessage);
    }
    // getResourceName gives a string of the form package:id/entry, such as one ending in
    // id/textError, naming the missing view in the message instead of its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
