/*
 * Wraps the channel_guide_day_holder layout, whose root is itself a TextView, so bind does no
 * child lookup and exposes that same view both as the root and as title.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;

public final class ChannelGuideDayHolderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ChannelGuideDayHolderBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelGuideDayHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelGuideDayHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built detached from parent; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.channel_guide_day_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelGuideDayHolderBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because the @NonNull annotation alone does not stop a null argument
    // at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a TextView; title and
    // rootView end up as the same object.
    TextView title = (TextView) rootView;

    return new ChannelGuideDayHolderBinding((TextView) rootView, title);
  }
}
