/*
 * Holds direct references to the views of the soccer_event_holder layout: a ConstraintLayout root
 * holding team names and icons, a channel image and name, time and info texts, a status button and
 * a vs indicator. Callers either call inflate, which builds the layout and then delegates to bind,
 * or pass an already inflated root straight to bind. bind looks up the children by id in a fixed
 * order and passes them to the private constructor, so an instance exists only when all twelve
 * public fields are non-null. The fields are final, so the object holds no state beyond those
 * references.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class SoccerEventHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelImageView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView localTeamIcon;

  @NonNull
  public final TextView localTeamName;

  @NonNull
  public final LinearLayout matchInfo;

  /**
   * Same object as rootView; bind passes the root for both, so this field and getRoot reach one
   * view.
   */
  @NonNull
  public final ConstraintLayout soccerEventHolder;

  @NonNull
  public final MaterialButton textGameStatus;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final ImageView visitorTeamIcon;

  @NonNull
  public final TextView visitorTeamName;

  @NonNull
  public final ImageView vsIndicator;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check.
   */
  private SoccerEventHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelImageView, @NonNull TextView channelName,
      @NonNull ImageView localTeamIcon, @NonNull TextView localTeamName,
      @NonNull LinearLayout matchInfo, @NonNull ConstraintLayout soccerEventHolder,
      @NonNull MaterialButton textGameStatus, @NonNull TextView textInfo, @NonNull TextView textTime,
      @NonNull ImageView visitorTeamIcon, @NonNull TextView visitorTeamName,
      @NonNull ImageView vsIndicator) {
    this.rootView = rootView;
    this.channelImageView = channelImageView;
    this.channelName = channelName;
    this.localTeamIcon = localTeamIcon;
    this.localTeamName = localTeamName;
    this.matchInfo = matchInfo;
    this.soccerEventHolder = soccerEventHolder;
    this.textGameStatus = textGameStatus;
    this.textInfo = textInfo;
    this.textTime = textTime;
    this.visitorTeamIcon = visitorTeamIcon;
    this.visitorTeamName = visitorTeamName;
    this.vsIndicator = vsIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoccerEventHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoccerEventHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, while a non-null parent still supplies the layout params; attaching afterwards keeps
    // bind working on that root.
    View root = inflater.inflate(R.layout.soccer_event_holder, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoccerEventHolderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss, so only one id is reported
      // even if several views are absent.
      id = R.id.channelImageView;
      ImageView channelImageView = ViewBindings.findChildViewById(rootView, id);
      if (channelImageView == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.localTeamIcon;
      ImageView localTeamIcon = ViewBindings.findChildViewById(rootView, id);
      if (localTeamIcon == null) {
        break missingId;
      }

      id = R.id.localTeamName;
      TextView localTeamName = ViewBindings.findChildViewById(rootView, id);
      if (localTeamName == null) {
        break missingId;
      }

      id = R.id.matchInfo;
      LinearLayout matchInfo = ViewBindings.findChildViewById(rootView, id);
      if (matchInfo == null) {
        break missingId;
      }

      // The holder is the root itself, so no lookup or break is needed; the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout soccerEventHolder = (ConstraintLayout) rootView;

      id = R.id.textGameStatus;
      MaterialButton textGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (textGameStatus == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.visitorTeamIcon;
      ImageView visitorTeamIcon = ViewBindings.findChildViewById(rootView, id);
      if (visitorTeamIcon == null) {
        break missingId;
      }

      id = R.id.visitorTeamName;
      TextView visitorTeamName = ViewBindings.findChildViewById(rootView, id);
      if (visitorTeamName == null) {
        break missingId;
      }

      id = R.id.vsIndicator;
      ImageView vsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vsIndicator == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded.
      return new SoccerEventHolderBinding((ConstraintLayout) rootView, channelImageView,
          channelName, localTeamIcon, localTeamName, matchInfo, soccerEventHolder, textGameStatus,
          textInfo, textTime, visitorTeamIcon, visitorTeamName, vsIndicator);
    }
    // getResourceName returns the package:type/entry form; for example, if textTime is absent, id
    // was last set to R.id.textTime and the message ends in id/textTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
