/*
 * Binds R.layout.empty_state_view to the same set of views, under the same IDs, as
 * EmptyStateHolderBinding: a FrameLayout root holding a submit button, two ImageViews, an inner
 * LinearLayoutCompat and two TextViews. Both inflate overloads end in bind. bind finds the six
 * children in order and throws on the first one missing, so every field of a built instance is
 * non-null.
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
 * The private constructor leaves bind as the only way to get an instance.
 */
public final class EmptyStateViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final ImageView emptyIvDivider;

  @NonNull
  public final ImageView imageView;

  /**
   * Not the root: getRoot gives the outer FrameLayout, while this is the LinearLayoutCompat found
   * by R.id.root_container_view beneath it.
   */
  @NonNull
  public final LinearLayoutCompat rootContainerView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private EmptyStateViewBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnSubmit,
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
  public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching; addView below does it instead and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.empty_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching precedes bind, so a failed lookup throws after the parent already holds the root.
    return bind(root);
  }

  @NonNull
  public static EmptyStateViewBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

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

      // Reached only after all six lookups succeed; the cast then fails with ClassCastException if
      // the root is not a FrameLayout.
      return new EmptyStateViewBinding((FrameLayout) rootView, btnSubmit, emptyIvDivider, imageView,
          rootContainerView, textSubTitle, textTitle);
    }
    // The message comes from the last id assigned, for example R.id.textSubTitle when that is the
    // first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
