/*
 * Binds the guide_programme_holder layout: a FrameLayout root with title and subtitle TextViews
 * and a LinearLayoutCompat container. inflate creates the tree, attaching it only when asked, and
 * bind resolves the three children by id. bind returns a fully populated binding or throws, naming
 * the first missing id. The container uses the same id name as the one in
 * GuideChannelHolderBinding.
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

public final class GuideProgrammeHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView programSubTitle;

  @NonNull
  public final TextView programTitle;

  /**
   * Uses the same R.id constant as the channel holder's container; lookups stay within this
   * holder's root, so the two do not interfere.
   */
  @NonNull
  public final LinearLayoutCompat programguideChannelContainer;

  private GuideProgrammeHolderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView programSubTitle, @NonNull TextView programTitle,
      @NonNull LinearLayoutCompat programguideChannelContainer) {
    this.rootView = rootView;
    this.programSubTitle = programSubTitle;
    this.programTitle = programTitle;
    this.programguideChannelContainer = programguideChannelContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideProgrammeHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideProgrammeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the FrameLayout root that bind casts; a parent,
    // if given, only shapes layout params.
    View root = inflater.inflate(R.layout.guide_programme_holder, parent, false);
    // A null parent with attachToParent true throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideProgrammeHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Subtitle is looked up before title, so with both missing the exception names
      // program_sub_title.
      id = R.id.program_sub_title;
      TextView programSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (programSubTitle == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.programguide_channel_container;
      LinearLayoutCompat programguideChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (programguideChannelContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout and runs only once all three
      // children were found.
      return new GuideProgrammeHolderBinding((FrameLayout) rootView, programSubTitle, programTitle,
          programguideChannelContainer);
    }
    // The missing id becomes a package:type/entry name, such as
    // com.syveria.android.tv:id/program_title, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
