/*
 * Wraps the media_feedback_holder layout, whose root is a single MaterialButton with no children
 * to look up. inflate builds that button and passes it to bind, which checks it for null and casts
 * it to MaterialButton for the holder.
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

public final class MediaFeedbackHolderBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private MediaFeedbackHolderBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFeedbackHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFeedbackHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The button is inflated unattached so the call returns the button itself; with attachToParent
    // true, a non-null parent is needed for addView.
    View root = inflater.inflate(R.layout.media_feedback_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFeedbackHolderBinding bind(@NonNull View rootView) {
    // With no children to search there is no id to report, so a null root is rejected with a
    // NullPointerException whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must itself be a MaterialButton; any other view type makes this cast throw
    // ClassCastException.
    return new MediaFeedbackHolderBinding((MaterialButton) rootView);
  }
}
