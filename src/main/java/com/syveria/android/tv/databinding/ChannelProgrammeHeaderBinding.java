/*
 * Binds the channel_programme_header layout, a LinearLayoutCompat root with a MaterialButton and
 * two TextViews, to final fields. inflate builds the tree and hands it to bind, which checks the
 * three ids in order and throws a NullPointerException naming the first one absent.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class ChannelProgrammeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private ChannelProgrammeHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnPlay, @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the LinearLayoutCompat root, not the parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.channel_programme_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelProgrammeHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go btnPlay, textSubTitle, textTitle; if btnPlay is found but textSubTitle is not, id
    // holds R.id.textSubTitle when the block is left.
    missingId: {
      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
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

      // Reached only when all three views were found; the cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ChannelProgrammeHeaderBinding((LinearLayoutCompat) rootView, btnPlay, textSubTitle,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
