/*
 * Binds R.layout.empty_header_model, whose root is a LinearLayoutCompat, to a primary button and
 * to title and subtitle TextViews. inflate inflates without attaching, adds the root to parent
 * when asked, then calls bind. bind finds the three children in order and throws on the first one
 * missing, so every field is non-null once built.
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

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class EmptyHeaderModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnPrimary;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private EmptyHeaderModelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnPrimary, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyHeaderModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyHeaderModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the parent only supplies LayoutParams; attaching is left to the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_header_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyHeaderModelBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.btnPrimary;
      MaterialButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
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

      // Reached only when all three lookups succeeded; a root that is not a LinearLayoutCompat
      // throws ClassCastException here.
      return new EmptyHeaderModelBinding((LinearLayoutCompat) rootView, btnPrimary, textSubTitle,
          textTitle);
    }
    // With only textTitle missing, for example, id still holds R.id.textTitle, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
