/*
 * Binds an item layout made of a card and a text label inside a ConstraintLayout root, for use as
 * a list item. inflate builds the layout from its resource and hands the root to bind. bind finds
 * the card, then the label, and throws a NullPointerException naming the first one it cannot find.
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

import com.google.android.material.card.MaterialCardView;
import com.syveria.android.tv.R;

public final class HorizontalAdapterAnimatedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView itemCardView;

  @NonNull
  public final TextView textView;

  private HorizontalAdapterAnimatedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView itemCardView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.itemCardView = itemCardView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalAdapterAnimatedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalAdapterAnimatedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout params. The root is added to it below only when
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.horizontal_adapter_animated_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalAdapterAnimatedItemBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The card is checked before the label, so it is the one reported when both are missing.
      id = R.id.itemCardView;
      MaterialCardView itemCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCardView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Built only once both lookups pass. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new HorizontalAdapterAnimatedItemBinding((ConstraintLayout) rootView, itemCardView,
          textView);
    }
    // The id left over from the failed lookup is expanded to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
