/*
 * Wraps the soccer_date_holder layout, whose entire tree is a single MaterialButton. There are no
 * child lookups: bind only checks for null and casts the root, and title is that same button.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class SoccerDateHolderBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Refers to the root button itself, the same object getRoot returns.
   */
  @NonNull
  public final MaterialButton title;

  private SoccerDateHolderBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SoccerDateHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoccerDateHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.soccer_date_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoccerDateHolderBinding bind(@NonNull View rootView) {
    // Because no child ids are searched, a null root is the only failure reported by message; the
    // thrown exception names the parameter instead of a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a MaterialButton; the same view fills both
    // fields.
    MaterialButton title = (MaterialButton) rootView;

    return new SoccerDateHolderBinding((MaterialButton) rootView, title);
  }
}
