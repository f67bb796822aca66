/*
 * Binds list_load_more_holder, a FrameLayout root containing one MaterialButton. inflate builds
 * the view and delegates to bind, which looks up the button. bind either returns the binding or
 * throws with the missing ID's resource name.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class ListLoadMoreHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * R.id.btnLearnMore is a single constant also used by the header binding; each lookup is scoped
   * to its own root, so the two layouts never resolve each other's button.
   */
  @NonNull
  public final MaterialButton btnLearnMore;

  private ListLoadMoreHolderBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnLearnMore) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLoadMoreHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLoadMoreHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the FrameLayout and not the parent, keeping
    // the cast in bind valid.
    View root = inflater.inflate(R.layout.list_load_more_holder, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLoadMoreHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnLearnMore;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new ListLoadMoreHolderBinding((FrameLayout) rootView, btnLearnMore);
    }
    // Only one lookup precedes this line, so id can only be R.id.btnLearnMore when the exception
    // is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
