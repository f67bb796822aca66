/*
 * Wraps the signup_qrcode_fragment_dialog layout: a ConstraintLayout root holding a container
 * FrameLayout, two images, a footer LinearLayout and five TextViews. inflate creates the tree,
 * optionally adds it to the parent, and hands it to bind. bind searches the nine ids in
 * declaration order. Each search overwrites id first, so the first failure leaves that id for the
 * exception message. A successful bind therefore guarantees every public field is non-null for the
 * binding's lifetime.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class SignupQrcodeFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout inside the root, distinct from getRoot, which returns the ConstraintLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView;

  /**
   * ShapeableImageView from Material Components, so the imageViewCode element must be that type,
   * while imageView may be any ImageView.
   */
  @NonNull
  public final ShapeableImageView imageViewCode;

  @NonNull
  public final LinearLayout loginFooterView;

  @NonNull
  public final TextView textCopyRight;

  @NonNull
  public final TextView textSignature;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textWelcomeMessage;

  private SignupQrcodeFragmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView imageView,
      @NonNull ShapeableImageView imageViewCode, @NonNull LinearLayout loginFooterView,
      @NonNull TextView textCopyRight, @NonNull TextView textSignature,
      @NonNull TextView textSubTitle, @NonNull TextView textVersion,
      @NonNull TextView textWelcomeMessage) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.imageViewCode = imageViewCode;
    this.loginFooterView = loginFooterView;
    this.textCopyRight = textCopyRight;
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

  @NonNull
  public static SignupQrcodeFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupQrcodeFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.signup_qrcode_fragment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding and the inflated root share one lifetime; calling bind again on the same root
    // creates a second binding object over the same child views.
    return bind(root);
  }

  @NonNull
  public static SignupQrcodeFragmentDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Nine lookups follow in the same pattern; only the first one that returns null decides the
      // message, and the remaining ids are never searched.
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

      // Ids mix naming styles: text_copy_right, text_signature and text_version use underscores,
      // while textSubTitle and textWelcomeMessage do not; the field names are camel-cased either
      // way.
      id = R.id.text_copy_right;
      TextView textCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (textCopyRight == null) {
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

      // The last lookup; if it alone is missing, all eight earlier views were found but are
      // discarded when the exception is thrown.
      id = R.id.textWelcomeMessage;
      TextView textWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeMessage == null) {
        break missingId;
      }

      return new SignupQrcodeFragmentDialogBinding((ConstraintLayout) rootView, container, imageView,
          imageViewCode, loginFooterView, textCopyRight, textSignature, textSubTitle, textVersion,
          textWelcomeMessage);
    }
    // For example, if only loginFooterView is absent, id equals R.id.loginFooterView here and the
    // exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
