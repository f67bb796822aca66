/*
 * Holds typed references to every view of the exoplayer_stats layout: a LinearLayoutCompat root
 * with three LineChart views, a close ImageView, two LinearLayout groups and many TextViews for
 * playback, codec, network and device readouts. Callers get an instance from inflate, which builds
 * the view tree and hands its root to bind, or they call bind on a tree already inflated from that
 * layout. bind resolves each of the twenty children once by resource id. It then either builds the
 * object with all references filled or throws, so a returned binding never holds a null field. The
 * object keeps no state beyond these final references.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.syveria.android.tv.R;

public final class ExoplayerStatsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot so callers always see it with its
   * LinearLayoutCompat type.
   */
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat rootView;

  @NonNull
  public final TextView audioCodecInfo;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout lnLayoutInfo;

  @NonNull
  public final LinearLayout lnLayoutTitle;

  /**
   * The three chart fields are handed out as found in the layout; this class applies no data or
   * styling to them, so all chart setup falls to the caller.
   */
  @NonNull
  public final LineChart playerStatsHealthChart;

  @NonNull
  public final LineChart playerStatsNwChart;

  @NonNull
  public final LineChart playerStatsSpeedChart;

  @NonNull
  public final TextView textAudioFormat;

  @NonNull
  public final TextView textBufferHealth;

  @NonNull
  public final TextView textConnectionSpeed;

  @NonNull
  public final TextView textCurrentOptimalRes;

  @NonNull
  public final TextView textDeviceInfo;

  @NonNull
  public final TextView textEntityId;

  @NonNull
  public final TextView textHost;

  @NonNull
  public final TextView textNetworkActivity;

  @NonNull
  public final TextView textVersions;

  @NonNull
  public final TextView textVideoFormat;

  @NonNull
  public final TextView textViewportFrame;

  @NonNull
  public final TextView textVolume;

  @NonNull
  public final TextView videoCodecInfo;

  private ExoplayerStatsBinding(@NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull TextView audioCodecInfo, @NonNull ImageView btnClose,
      @NonNull LinearLayout lnLayoutInfo, @NonNull LinearLayout lnLayoutTitle,
      @NonNull LineChart playerStatsHealthChart, @NonNull LineChart playerStatsNwChart,
      @NonNull LineChart playerStatsSpeedChart, @NonNull TextView textAudioFormat,
      @NonNull TextView textBufferHealth, @NonNull TextView textConnectionSpeed,
      @NonNull TextView textCurrentOptimalRes, @NonNull TextView textDeviceInfo,
      @NonNull TextView textEntityId, @NonNull TextView textHost,
      @NonNull TextView textNetworkActivity, @NonNull TextView textVersions,
      @NonNull TextView textVideoFormat, @NonNull TextView textViewportFrame,
      @NonNull TextView textVolume, @NonNull TextView videoCodecInfo) {
    this.rootView = rootView;
    this.audioCodecInfo = audioCodecInfo;
    this.btnClose = btnClose;
    this.lnLayoutInfo = lnLayoutInfo;
    this.lnLayoutTitle = lnLayoutTitle;
    this.playerStatsHealthChart = playerStatsHealthChart;
    this.playerStatsNwChart = playerStatsNwChart;
    this.playerStatsSpeedChart = playerStatsSpeedChart;
    this.textAudioFormat = textAudioFormat;
    this.textBufferHealth = textBufferHealth;
    this.textConnectionSpeed = textConnectionSpeed;
    this.textCurrentOptimalRes = textCurrentOptimalRes;
    this.textDeviceInfo = textDeviceInfo;
    this.textEntityId = textEntityId;
    this.textHost = textHost;
    this.textNetworkActivity = textNetworkActivity;
    this.textVersions = textVersions;
    this.textVideoFormat = textVideoFormat;
    this.textViewportFrame = textViewportFrame;
    this.textVolume = textVolume;
    this.videoCodecInfo = videoCodecInfo;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params derived from a container; use the
   * three-argument form when the view will be placed in one.
   */
  @NonNull
  public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent serves only to build layout params and
    // the call returns the layout root itself, which is what bind must receive; attaching happens
    // explicitly below.
    View root = inflater.inflate(R.layout.exoplayer_stats, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException;
    // with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if a required child is absent, and ClassCastException if a found
   * child is not of its field's class or rootView is not a LinearLayoutCompat.
   */
  @NonNull
  public static ExoplayerStatsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block is the single failure exit: every break lands after it with id still
    // naming the view not found, while full success returns from inside and never reaches the
    // throw.
    missingId: {
      // id is reassigned before each lookup so it always names the view being searched for;
      // changing the order of these steps changes only which id is reported when several are
      // missing.
      id = R.id.audioCodecInfo;
      TextView audioCodecInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioCodecInfo == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ln_layout_info;
      LinearLayout lnLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (lnLayoutInfo == null) {
        break missingId;
      }

      id = R.id.ln_layout_title;
      LinearLayout lnLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (lnLayoutTitle == null) {
        break missingId;
      }

      id = R.id.player_stats_health_chart;
      LineChart playerStatsHealthChart = ViewBindings.findChildViewById(rootView, id);
      if (playerStatsHealthChart == null) {
        break missingId;
      }

      id = R.id.player_stats_nw_chart;
      LineChart playerStatsNwChart = ViewBindings.findChildViewById(rootView, id);
      if (playerStatsNwChart == null) {
        break missingId;
      }

      id = R.id.player_stats_speed_chart;
      LineChart playerStatsSpeedChart = ViewBindings.findChildViewById(rootView, id);
      if (playerStatsSpeedChart == null) {
        break missingId;
      }

      id = R.id.text_audio_format;
      TextView textAudioFormat = ViewBindings.findChildViewById(rootView, id);
      if (textAudioFormat == null) {
        break missingId;
      }

      id = R.id.text_buffer_health;
      TextView textBufferHealth = ViewBindings.findChildViewById(rootView, id);
      if (textBufferHealth == null) {
        break missingId;
      }

      id = R.id.text_connection_speed;
      TextView textConnectionSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textConnectionSpeed == null) {
        break missingId;
      }

      id = R.id.text_current_optimal_res;
      TextView textCurrentOptimalRes = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentOptimalRes == null) {
        break missingId;
      }

      id = R.id.text_device_info;
      TextView textDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceInfo == null) {
        break missingId;
      }

      id = R.id.text_entity_id;
      TextView textEntityId = ViewBindings.findChildViewById(rootView, id);
      if (textEntityId == null) {
        break missingId;
      }

      id = R.id.text_host;
      TextView textHost = ViewBindings.findChildViewById(rootView, id);
      if (textHost == null) {
        break missingId;
      }

      id = R.id.text_network_activity;
      TextView textNetworkActivity = ViewBindings.findChildViewById(rootView, id);
      if (textNetworkActivity == null) {
        break missingId;
      }

      id = R.id.text_versions;
      TextView textVersions = ViewBindings.findChildViewById(rootView, id);
      if (textVersions == null) {
        break missingId;
      }

      id = R.id.text_video_format;
      TextView textVideoFormat = ViewBindings.findChildViewById(rootView, id);
      if (textVideoFormat == null) {
        break missingId;
      }

      id = R.id.text_viewport_frame;
      TextView textViewportFrame = ViewBindings.findChildViewById(rootView, id);
      if (textViewportFrame == null) {
        break missingId;
      }

      id = R.id.text_volume;
      TextView textVolume = ViewBindings.findChildViewById(rootView, id);
      if (textVolume == null) {
        break missingId;
      }

      id = R.id.videoCodecInfo;
      TextView videoCodecInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoCodecInfo == null) {
        break missingId;
      }

      // The root cast runs only after all children were found, so a layout that is both missing a
      // child and has the wrong root type reports the missing id first.
      return new ExoplayerStatsBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView,
          audioCodecInfo, btnClose, lnLayoutInfo, lnLayoutTitle, playerStatsHealthChart,
          playerStatsNwChart, playerStatsSpeedChart, textAudioFormat, textBufferHealth,
          textConnectionSpeed, textCurrentOptimalRes, textDeviceInfo, textEntityId, textHost,
          textNetworkActivity, textVersions, textVideoFormat, textViewportFrame, textVolume,
          videoCodecInfo);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, for example
    // com.syveria.android.tv:id/text_volume, so the message names the view instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that no longer matches these fields fails here with the named id; the caller never
    // receives a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
