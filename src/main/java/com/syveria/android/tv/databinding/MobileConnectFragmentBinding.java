/*
 * Binds the mobile_connect_fragment layout's account image and three text views to final fields.
 * inflate creates the tree and defers to bind. bind requires all four children and aborts with the
 * name of the first missing one, so a constructed holder never has a null field.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class MobileConnectFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageView inside the ConstraintLayout root. Being first in lookup order, it is the one
   * reported when several views are absent.
   */
  @NonNull
  public final ImageView accountImageView;

  @NonNull
  public final TextView textLine1;

  @NonNull
  public final TextView textLine2;

  @NonNull
  public final TextView title;

  private MobileConnectFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountImageView, @NonNull TextView textLine1, @NonNull TextView textLine2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.accountImageView = accountImageView;
    this.textLine1 = textLine1;
    this.textLine2 = textLine2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileConnectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileConnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value as the layout root. When attachToParent is true
    // the view is added explicitly, and a null parent then throws.
    View root = inflater.inflate(R.layout.mobile_connect_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileConnectFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run accountImageView, textLine1, textLine2, title. If the first two resolve
    // but textLine2 does not, control jumps past the constructor with id set to textLine2's id,
    // and the thrown message carries that resource name.
    missingId: {
      id = R.id.accountImageView;
      ImageView accountImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountImageView == null) {
        break missingId;
      }

      id = R.id.textLine1;
      TextView textLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textLine1 == null) {
        break missingId;
      }

      id = R.id.textLine2;
      TextView textLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textLine2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new MobileConnectFragmentBinding((ConstraintLayout) rootView, accountImageView,
          textLine1, textLine2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
