/*
 * Wraps the stub_channel_guide_view layout, whose top view is itself a ChannelGuideView, so there
 * are no children to search. inflate builds the layout and calls bind, which checks for null and
 * casts the root.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ChannelGuideView;

@SuppressWarnings("unused")
public final class StubChannelGuideViewBinding implements ViewBinding {
  @NonNull
  private final ChannelGuideView rootView;

  /**
   * Refers to the same object as rootView; both names reach the one ChannelGuideView.
   */
  @NonNull
  public final ChannelGuideView channelGuideView;

  private StubChannelGuideViewBinding(@NonNull ChannelGuideView rootView,
      @NonNull ChannelGuideView channelGuideView) {
    this.rootView = rootView;
    this.channelGuideView = channelGuideView;
  }

  @Override
  @NonNull
  public ChannelGuideView getRoot() {
    return rootView;
  }

  @NonNull
  public static StubChannelGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubChannelGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stub_channel_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubChannelGuideViewBinding bind(@NonNull View rootView) {
    // With no child lookup there is no missing id to report, so a null root gets its own
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    ChannelGuideView channelGuideView = (ChannelGuideView) rootView;
    return new StubChannelGuideViewBinding((ChannelGuideView) rootView, channelGuideView);
  }
}
