/*
 * Holds typed references to the media_feedback_dialog layout: a LinearLayout root with a submit
 * button, an inner LinearLayout, an ImageView and a DpadRecyclerView. inflate builds the tree and
 * passes the root to bind. bind looks up the four children in the order btnSubmit,
 * feedbackScanner, imageView, recyclerView. It builds the holder only when all are found, and
 * otherwise throws with the first missing view's resource name.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class MediaFeedbackDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * A nested LinearLayout found by id, distinct from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout feedbackScanner;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private MediaFeedbackDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull LinearLayout feedbackScanner,
      @NonNull ImageView imageView, @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.feedbackScanner = feedbackScanner;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the call returns the dialog's own root; with
    // attachToParent true, the next line adds it and requires parent to be non-null.
    View root = inflater.inflate(R.layout.media_feedback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFeedbackDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // For example, if btnSubmit and feedbackScanner exist but imageView does not, id ends as
      // R.id.imageView and recyclerView is never searched.
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.feedbackScanner;
      LinearLayout feedbackScanner = ViewBindings.findChildViewById(rootView, id);
      if (feedbackScanner == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; this cast runs only after all four lookups succeed and
      // otherwise throws ClassCastException.
      return new MediaFeedbackDialogBinding((LinearLayout) rootView, btnSubmit, feedbackScanner,
          imageView, recyclerView);
    }
    // id holds the id whose lookup failed, and the thrown message names it by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
