/*
 * Binds the cas_message_holder layout, giving typed fields for message, tag, time and title texts
 * plus an indicator view, all under a ConstraintLayout root. Either inflate overload produces the
 * tree and passes it to bind, and bind can also wrap an already inflated tree. Each child is found
 * by id in a fixed order. The first one not found stops binding with a NullPointerException naming
 * its resource.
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

import com.syveria.android.tv.R;

public final class CasMessageHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTag;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  /**
   * Declared as a plain View, so its lookup accepts a view of any type that carries this id.
   */
  @NonNull
  public final View viewIndicator;

  private CasMessageHolderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textMessage,
      @NonNull TextView textTag, @NonNull TextView textTime, @NonNull TextView textTitle,
      @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.textMessage = textMessage;
    this.textTag = textTag;
    this.textTime = textTime;
    this.textTitle = textTitle;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasMessageHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasMessageHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflating: the inflater is told false, and addView runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.cas_message_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasMessageHolderBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order textMessage, textTag, textTime, textTitle, viewIndicator. id is
    // reassigned before each one so the error path knows which lookup failed.
    missingId: {
      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTag;
      TextView textTag = ViewBindings.findChildViewById(rootView, id);
      if (textTag == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewIndicator;
      View viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last and throws ClassCastException if the root is of
      // another type.
      return new CasMessageHolderBinding((ConstraintLayout) rootView, textMessage, textTag,
          textTime, textTitle, viewIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
