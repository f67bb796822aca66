/*
 * Binds the channel_horizontal_adapter_item layout, resolving a MaterialButton and a
 * ShapeableImageView under its ConstraintLayout root. inflate builds the tree and calls bind,
 * which returns a binding only if both views exist with the expected types.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

/**
 * Keeps just the root and two view references, all from the single tree passed to bind.
 */
public final class ChannelHorizontalAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final ShapeableImageView imageView;

  private ChannelHorizontalAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLearnMore, @NonNull ShapeableImageView imageView) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelHorizontalAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelHorizontalAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built detached from parent; with attachToParent true, parent must be non-null for addView to
    // succeed.
    View root = inflater.inflate(R.layout.channel_horizontal_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelHorizontalAdapterItemBinding bind(@NonNull View rootView) {
    int id;
    // The button is looked up first, so if both views are missing the exception names
    // btnLearnMore.
    missingId: {
      id = R.id.btnLearnMore;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.imageView;
      // A plain ImageView under this id fails the typed assignment with ClassCastException; it
      // must be a ShapeableImageView.
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ChannelHorizontalAdapterItemBinding((ConstraintLayout) rootView, btnLearnMore,
          imageView);
    }
    // Reports the missing view by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
