/*
 * Wraps the stub_channel_menu layout, whose only view is a ChannelMenuView; unlike the other
 * bindings here it has no public field, so that view is reached through getRoot alone.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ChannelMenuView;

@SuppressWarnings("unused")
public final class StubChannelMenuBinding implements ViewBinding {
  @NonNull
  private final ChannelMenuView rootView;

  private StubChannelMenuBinding(@NonNull ChannelMenuView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ChannelMenuView getRoot() {
    return rootView;
  }

  @NonNull
  public static StubChannelMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubChannelMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; when attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.stub_channel_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubChannelMenuBinding bind(@NonNull View rootView) {
    // A null root throws with the message rootView, since there is no id to name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ChannelMenuView.
    return new StubChannelMenuBinding((ChannelMenuView) rootView);
  }
}
