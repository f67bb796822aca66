/*
 * Binds the channel_model_holder layout, whose FrameLayout root holds an image view and a text
 * view, to typed fields. inflate builds the tree and passes it to bind, which finds both children
 * by id and throws a NullPointerException naming the first one that is absent.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class ChannelModelHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Refers to the same FrameLayout as rootView; bind assigns it by casting the root instead of
   * searching for an id.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView text;

  private ChannelModelHolderBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull FrameLayout rootContainer,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.rootContainer = rootContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelModelHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelModelHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the FrameLayout root itself, not the parent; attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.channel_model_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelModelHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // findChildViewById searches only the views below rootView and never matches rootView
      // itself, so the root is taken directly instead of being looked up.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ChannelModelHolderBinding((FrameLayout) rootView, imageView, rootContainer, text);
    }
    // id still holds the value set just before the failed lookup, image_view or text, which is the
    // one named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
