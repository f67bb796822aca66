/*
 * Binds the profile_create_fragment layout into one object with typed references. The root is a
 * ConstraintLayout holding six MaterialButtons, an EditText, three MaterialCardViews and an error
 * TextView. inflate loads the layout and passes the root to bind. bind looks up each of the eleven
 * children by ID in a fixed sequence. Only when every lookup succeeds does it call the private
 * constructor, so a binding never exists with a null view. The first failure aborts with a
 * NullPointerException naming that view.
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
import com.google.android.material.card.MaterialCardView;
import com.syveria.android.tv.R;

public final class ProfileCreateFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContentRating;

  @NonNull
  public final MaterialButton btnKidNegative;

  @NonNull
  public final MaterialButton btnKidPositive;

  @NonNull
  public final MaterialButton btnPinNegative;

  @NonNull
  public final MaterialButton btnPinPositive;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputCustomerName;

  @NonNull
  public final MaterialCardView layoutContentRating;

  @NonNull
  public final MaterialCardView layoutKidsOption;

  @NonNull
  public final MaterialCardView layoutPinOption;

  @NonNull
  public final TextView textError;

  /**
   * The constructor takes the root plus eleven views in the same order as the fields and the
   * lookups in bind. It only stores them, so any reordering of parameters must be matched at the
   * single call site in bind.
   */
  private ProfileCreateFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContentRating, @NonNull MaterialButton btnKidNegative,
      @NonNull MaterialButton btnKidPositive, @NonNull MaterialButton btnPinNegative,
      @NonNull MaterialButton btnPinPositive, @NonNull MaterialButton btnSubmit,
      @NonNull EditText inputCustomerName, @NonNull MaterialCardView layoutContentRating,
      @NonNull MaterialCardView layoutKidsOption, @NonNull MaterialCardView layoutPinOption,
      @NonNull TextView textError) {
    this.rootView = rootView;
    this.btnContentRating = btnContentRating;
    this.btnKidNegative = btnKidNegative;
    this.btnKidPositive = btnKidPositive;
    this.btnPinNegative = btnPinNegative;
    this.btnPinPositive = btnPinPositive;
    this.btnSubmit = btnSubmit;
    this.inputCustomerName = inputCustomerName;
    this.layoutContentRating = layoutContentRating;
    this.layoutKidsOption = layoutKidsOption;
    this.layoutPinOption = layoutPinOption;
    this.textError = textError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is returned typed as ConstraintLayout, narrowing ViewBinding's View return so no
    // cast is needed.
    return rootView;
  }

  @NonNull
  public static ProfileCreateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCreateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attachToRoot is false lets the root receive layout params matching
    // that parent. It also returns the inflated root rather than parent, which bind requires as
    // its argument. Attachment is done by hand afterwards only when attachToParent is true, and a
    // null parent then throws at addView.
    View root = inflater.inflate(R.layout.profile_create_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCreateFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so a break leaves id naming exactly the view that
    // was not found. The lookups follow the field order. If both btnSubmit and textError are
    // missing, btnSubmit is reported, because its break skips the textError lookup.
    missingId: {
      id = R.id.btnContentRating;
      MaterialButton btnContentRating = ViewBindings.findChildViewById(rootView, id);
      if (btnContentRating == null) {
        break missingId;
      }

      id = R.id.btnKidNegative;
      MaterialButton btnKidNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnKidNegative == null) {
        break missingId;
      }

      id = R.id.btnKidPositive;
      MaterialButton btnKidPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnKidPositive == null) {
        break missingId;
      }

      id = R.id.btnPinNegative;
      MaterialButton btnPinNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnPinNegative == null) {
        break missingId;
      }

      id = R.id.btnPinPositive;
      MaterialButton btnPinPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPinPositive == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.input_customer_name;
      EditText inputCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomerName == null) {
        break missingId;
      }

      id = R.id.layoutContentRating;
      MaterialCardView layoutContentRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentRating == null) {
        break missingId;
      }

      id = R.id.layoutKidsOption;
      MaterialCardView layoutKidsOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutKidsOption == null) {
        break missingId;
      }

      id = R.id.layoutPinOption;
      MaterialCardView layoutPinOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinOption == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // This point is reached only after all eleven lookups returned non-null. The cast requires
      // the layout root to be a ConstraintLayout and throws ClassCastException otherwise.
      return new ProfileCreateFragmentBinding((ConstraintLayout) rootView, btnContentRating,
          btnKidNegative, btnKidPositive, btnPinNegative, btnPinPositive, btnSubmit,
          inputCustomerName, layoutContentRating, layoutKidsOption, layoutPinOption, textError);
    }
    // Only the break statements lead here; getResourceName turns the failing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
