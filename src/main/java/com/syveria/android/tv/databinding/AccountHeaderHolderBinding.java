/*
 * Holds typed references to the views of the account_header_holder layout, so callers avoid
 * repeated view lookups. Both inflate overloads create the layout and pass its root to bind. bind
 * resolves twelve child views by ID and builds the instance only when every one is found. If any
 * is missing, it throws a NullPointerException naming the first absent ID. All fields are final
 * and set once in the private constructor, so a binding stays tied to the view tree it was built
 * from.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class AccountHeaderHolderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as LinearLayoutCompat because bind casts
   * the root to that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnRedeemCode;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textSubscription;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textWalletInfo;

  @NonNull
  public final TextView voucherBalance;

  @NonNull
  public final LinearLayout voucherInfo;

  @NonNull
  public final TextView voucherRedeemCode;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private AccountHeaderHolderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnLogout,
      @NonNull MaterialButton btnRedeemCode, @NonNull MaterialButton btnSignUp,
      @NonNull ImageView indicator, @NonNull TextView textSubTitle,
      @NonNull TextView textSubscription, @NonNull TextView textTitle,
      @NonNull TextView textWalletInfo, @NonNull TextView voucherBalance,
      @NonNull LinearLayout voucherInfo, @NonNull TextView voucherRedeemCode) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnRedeemCode = btnRedeemCode;
    this.btnSignUp = btnSignUp;
    this.indicator = indicator;
    this.textSubTitle = textSubTitle;
    this.textSubscription = textSubscription;
    this.textTitle = textTitle;
    this.textWalletInfo = textWalletInfo;
    this.voucherBalance = voucherBalance;
    this.voucherInfo = voucherInfo;
    this.voucherRedeemCode = voucherRedeemCode;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayoutCompat, so callers get layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AccountHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. Any given parent
    // only supplies layout params here, and the view is added below, so the root handed to bind is
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.account_header_holder, parent, false);
    // With attachToParent true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountHeaderHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A lookup that finds no view breaks out of this block. That skips the constructor and leaves
    // id holding the missing view's ID for the code after the block.
    missingId: {
      id = R.id.btnLogin;
      // findChildViewById looks among the root's descendants, not at the root itself.
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnRedeemCode;
      MaterialButton btnRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeemCode == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textSubscription;
      TextView textSubscription = ViewBindings.findChildViewById(rootView, id);
      if (textSubscription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textWalletInfo;
      TextView textWalletInfo = ViewBindings.findChildViewById(rootView, id);
      if (textWalletInfo == null) {
        break missingId;
      }

      id = R.id.voucherBalance;
      TextView voucherBalance = ViewBindings.findChildViewById(rootView, id);
      if (voucherBalance == null) {
        break missingId;
      }

      // This resource ID is voucher_info, unlike the camel-case IDs around it, so the field name
      // and the resource name differ here.
      id = R.id.voucher_info;
      LinearLayout voucherInfo = ViewBindings.findChildViewById(rootView, id);
      if (voucherInfo == null) {
        break missingId;
      }

      id = R.id.voucherRedeemCode;
      TextView voucherRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (voucherRedeemCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayoutCompat, for
      // example when bind is given a view from another layout.
      return new AccountHeaderHolderBinding((LinearLayoutCompat) rootView, btnLogin, btnLogout,
          btnRedeemCode, btnSignUp, indicator, textSubTitle, textSubscription, textTitle,
          textWalletInfo, voucherBalance, voucherInfo, voucherRedeemCode);
    }
    // Reached only via break. For example, if textTitle is absent, the first seven lookups
    // succeed, id holds R.id.textTitle, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
