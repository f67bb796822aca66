/*
 * Binds the guide_channel_holder layout: a FrameLayout root with a channel-name TextView, a
 * channel-number TextView and a LinearLayoutCompat container. inflate builds the tree and passes
 * its root to bind, which resolves the three children in order and either returns a complete
 * binding or throws, naming the first missing id. The container id programguide_channel_container
 * is also used by GuideProgrammeHolderBinding.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class GuideChannelHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelName;

  /**
   * Shares its R.id constant with GuideProgrammeHolderBinding; each lookup is scoped to one
   * holder's own root, so the same id in two trees does not clash.
   */
  @NonNull
  public final LinearLayoutCompat programguideChannelContainer;

  @NonNull
  public final TextView textChannelNo;

  private GuideChannelHolderBinding(@NonNull FrameLayout rootView, @NonNull TextView channelName,
      @NonNull LinearLayoutCompat programguideChannelContainer, @NonNull TextView textChannelNo) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.programguideChannelContainer = programguideChannelContainer;
    this.textChannelNo = textChannelNo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideChannelHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideChannelHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; attaching is left to the explicit step below so
    // bind gets the holder root.
    View root = inflater.inflate(R.layout.guide_channel_holder, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideChannelHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      // Looked up second, so if channel_name is also missing, only channel_name appears in the
      // exception.
      id = R.id.programguide_channel_container;
      LinearLayoutCompat programguideChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (programguideChannelContainer == null) {
        break missingId;
      }

      id = R.id.text_channel_no;
      TextView textChannelNo = ViewBindings.findChildViewById(rootView, id);
      if (textChannelNo == null) {
        break missingId;
      }

      return new GuideChannelHolderBinding((FrameLayout) rootView, channelName,
          programguideChannelContainer, textChannelNo);
    }
    // The id is resolved to a package:type/entry name before throwing, so the message names the
    // missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
