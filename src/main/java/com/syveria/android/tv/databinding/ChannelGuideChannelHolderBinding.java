/*
 * Binds the views of the channel_guide_channel_holder layout to typed fields. The two inflate
 * methods build the view tree and hand it to bind. bind looks up four child views by id and wraps
 * them, with the root, in one object whose fields never change. Callers reach the child views
 * through the public final fields and the root through getRoot.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

/**
 * Holds only references into the one tree given to bind and keeps no other state, so each instance
 * stays tied to that tree.
 */
public final class ChannelGuideChannelHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewChannel;

  @NonNull
  public final ImageView imageViewPlayback;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private ChannelGuideChannelHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewChannel, @NonNull ImageView imageViewPlayback,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageViewChannel = imageViewChannel;
    this.imageViewPlayback = imageViewPlayback;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_* attributes on the root cannot be turned into layout params, so
   * use the three-argument form when the container is known.
   */
  @NonNull
  public static ChannelGuideChannelHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelGuideChannelHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the tree is built detached and the parent only
    // supplies layout params. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.channel_guide_channel_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelGuideChannelHolderBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the block can name the first
    // missing view. For example, if imageViewPlayback is absent, the break leaves id set to
    // R.id.imageViewPlayback.
    int id;
    missingId: {
      id = R.id.imageViewChannel;
      ShapeableImageView imageViewChannel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChannel == null) {
        break missingId;
      }

      id = R.id.imageViewPlayback;
      ImageView imageViewPlayback = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlayback == null) {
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

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ChannelGuideChannelHolderBinding((ConstraintLayout) rootView, imageViewChannel,
          imageViewPlayback, textSubTitle, textTitle);
    }
    // Turns the numeric id into its resource name, so a layout that lacks a view fails here with
    // that view's name rather than later with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
