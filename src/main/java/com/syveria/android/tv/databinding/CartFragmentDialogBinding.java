/*
 * Binds the cart_fragment_dialog layout: a checkout button, a DpadRecyclerView list and seven text
 * views under a ConstraintLayout root. The text views are for the error, name, subtotal, tax,
 * total, username and wallet details. A binding is built only through bind, which is reached
 * directly or from either inflate overload. bind looks up the nine children one by one, and the
 * private constructor runs only after every lookup has returned a view, so callers never see a
 * partly filled binding.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class CartFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCheckout;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textSubTotal;

  @NonNull
  public final TextView textTax;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textUsername;

  @NonNull
  public final TextView textWalletInfo;

  private CartFragmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCheckout, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView textError, @NonNull TextView textName, @NonNull TextView textSubTotal,
      @NonNull TextView textTax, @NonNull TextView textTotal, @NonNull TextView textUsername,
      @NonNull TextView textWalletInfo) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.recyclerView = recyclerView;
    this.textError = textError;
    this.textName = textName;
    this.textSubTotal = textSubTotal;
    this.textTax = textTax;
    this.textTotal = textTotal;
    this.textUsername = textUsername;
    this.textWalletInfo = textWalletInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, but attachment is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.cart_fragment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartFragmentDialogBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if only textTax is absent, the five earlier lookups succeed and id is set to
    // R.id.textTax. The null check then breaks, the exception names textTax, and later views such
    // as textTotal are never looked up.
    missingId: {
      id = R.id.btnCheckout;
      MaterialButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The result of findChildViewById is cast to the variable's type. A view with this id that
      // is not a DpadRecyclerView therefore causes ClassCastException rather than the missing-view
      // error.
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textSubTotal;
      TextView textSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (textSubTotal == null) {
        break missingId;
      }

      id = R.id.textTax;
      TextView textTax = ViewBindings.findChildViewById(rootView, id);
      if (textTax == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      id = R.id.textWalletInfo;
      TextView textWalletInfo = ViewBindings.findChildViewById(rootView, id);
      if (textWalletInfo == null) {
        break missingId;
      }

      // rootView is cast only now, after all nine lookups; findChildViewById searched it as a
      // plain View.
      return new CartFragmentDialogBinding((ConstraintLayout) rootView, btnCheckout, recyclerView,
          textError, textName, textSubTotal, textTax, textTotal, textUsername, textWalletInfo);
    }
    // Reached only through a break, so id is always the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
