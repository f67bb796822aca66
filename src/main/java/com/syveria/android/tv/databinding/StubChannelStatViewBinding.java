/*
 * Wraps the stub_channel_stat_view layout, whose root is a ChannelStatsView exposed both through
 * getRoot and the channelStats field. inflate builds the layout and delegates to bind, which only
 * null-checks and casts.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ChannelStatsView;

@SuppressWarnings("unused")
public final class StubChannelStatViewBinding implements ViewBinding {
  @NonNull
  private final ChannelStatsView rootView;

  /**
   * Same object as rootView, since bind passes the one cast root for both.
   */
  @NonNull
  public final ChannelStatsView channelStats;

  private StubChannelStatViewBinding(@NonNull ChannelStatsView rootView,
      @NonNull ChannelStatsView channelStats) {
    this.rootView = rootView;
    this.channelStats = channelStats;
  }

  @Override
  @NonNull
  public ChannelStatsView getRoot() {
    return rootView;
  }

  @NonNull
  public static StubChannelStatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubChannelStatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToRoot is false; addView then attaches it only
    // on request.
    View root = inflater.inflate(R.layout.stub_channel_stat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubChannelStatViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is another view type; a null root was already rejected
    // above.
    ChannelStatsView channelStats = (ChannelStatsView) rootView;
    return new StubChannelStatViewBinding((ChannelStatsView) rootView, channelStats);
  }
}
