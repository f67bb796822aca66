/*
 * Wraps the list_header_holder layout, a LinearLayoutCompat root holding two MaterialButtons and a
 * title TextView, and hands out typed references to them. Callers get an instance from either
 * inflate overload, both of which end in bind, or by calling bind on a view that is already
 * inflated. bind resolves every child once, so later code reads fields instead of searching the
 * view tree.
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

public final class ListHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final TextView textTitle;

  private ListHeaderHolderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnLearnMore, @NonNull MaterialButton btnPlay,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.btnPlay = btnPlay;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the parent supply layout params
    // while still returning the inflated root; with true, LayoutInflater would return the parent
    // itself, which bind could not cast.
    View root = inflater.inflate(R.layout.list_header_holder, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnLearnMore;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayoutCompat.
      return new ListHeaderHolderBinding((LinearLayoutCompat) rootView, btnLearnMore, btnPlay,
          textTitle);
    }
    // id still holds the ID whose lookup failed, because each step assigns it before searching;
    // for example, if btnPlay is absent, btnLearnMore was already found and the message names
    // btnPlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
