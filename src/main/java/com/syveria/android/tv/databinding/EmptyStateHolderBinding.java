/*
 * Binds R.layout.empty_state_holder, whose root is a FrameLayout, to a submit button, two
 * ImageViews, an inner LinearLayoutCompat and title and subtitle TextViews. inflate inflates
 * without attaching, adds the root to parent when asked, then calls bind, which looks up the six
 * children in a fixed order. A missing child makes bind throw, so a built instance has no null
 * field.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Constructed only through bind, since the constructor is private.
 */
public final class EmptyStateHolderBinding implements ViewBinding {
  /**
   * The outer FrameLayout handed to bind; getRoot returns this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final ImageView emptyIvDivider;

  @NonNull
  public final ImageView imageView;

  /**
   * A child found by R.id.root_container_view, distinct from rootView: getRoot returns the
   * FrameLayout, while this field is the LinearLayoutCompat found beneath it.
   */
  @NonNull
  public final LinearLayoutCompat rootContainerView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private EmptyStateHolderBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnSubmit,
      @NonNull ImageView emptyIvDivider, @NonNull ImageView imageView,
      @NonNull LinearLayoutCompat rootContainerView, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.emptyIvDivider = emptyIvDivider;
    this.imageView = imageView;
    this.rootContainerView = rootContainerView;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still provides
    // LayoutParams. The addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.empty_state_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateHolderBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Looked up by the snake_case ID R.id.empty_iv_divider but stored as emptyIvDivider, so a
      // text search for one spelling misses the other.
      id = R.id.empty_iv_divider;
      ImageView emptyIvDivider = ViewBindings.findChildViewById(rootView, id);
      if (emptyIvDivider == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.root_container_view;
      LinearLayoutCompat rootContainerView = ViewBindings.findChildViewById(rootView, id);
      if (rootContainerView == null) {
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

      // Runs only once all six lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new EmptyStateHolderBinding((FrameLayout) rootView, btnSubmit, emptyIvDivider,
          imageView, rootContainerView, textSubTitle, textTitle);
    }
    // The id left by the failed check names the missing view, for example R.id.imageView when only
    // that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
