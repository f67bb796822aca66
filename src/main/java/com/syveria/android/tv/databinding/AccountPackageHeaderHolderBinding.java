/*
 * Gives typed access to the five views of the account_package_header_holder layout: cost,
 * description, subtitle and title text, plus a Chip. Inflation goes through bind. bind looks up
 * each view by ID in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first missing ID.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.syveria.android.tv.R;

public final class AccountPackageHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView textCost;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * A Material Chip. A view with this ID that is not a Chip fails at the assignment in bind with a
   * ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public final Chip trial;

  private AccountPackageHeaderHolderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView textCost, @NonNull TextView textDescription,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle, @NonNull Chip trial) {
    this.rootView = rootView;
    this.textCost = textCost;
    this.textDescription = textDescription;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
    this.trial = trial;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPackageHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPackageHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching happens separately, so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(R.layout.account_package_header_holder, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPackageHeaderHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, so the first missing view wins the report. If both textCost and
    // trial are absent, id stays R.id.textCost and only that name appears.
    missingId: {
      id = R.id.textCost;
      TextView textCost = ViewBindings.findChildViewById(rootView, id);
      if (textCost == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.trial;
      Chip trial = ViewBindings.findChildViewById(rootView, id);
      if (trial == null) {
        break missingId;
      }

      // rootView must be a LinearLayoutCompat, matching the type getRoot returns.
      return new AccountPackageHeaderHolderBinding((LinearLayoutCompat) rootView, textCost,
          textDescription, textSubTitle, textTitle, trial);
    }
    // id here is always the last ID assigned before the break, which is the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
