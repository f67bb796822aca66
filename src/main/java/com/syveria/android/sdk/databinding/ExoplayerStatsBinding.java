/*
 * Wraps the exoplayer_stats layout, a LinearLayoutCompat panel with three MPAndroidChart line
 * charts, a close button and a set of text rows, so callers get typed references instead of
 * calling findViewById. Both inflate overloads build the view tree from the layout and pass it to
 * bind. bind looks up every child by id and stops at the first one it cannot find, throwing an
 * exception that names it. Only when all lookups succeed does it call the private constructor. The
 * fields are final and set once, so a binding stays tied to the one tree it was built from.
 */
package com.syveria.android.sdk.databinding;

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
import com.syveria.android.sdk.R;

/**
 * 播放器调试视图，使用了 MPAndroidChart 提供的图表
 */
public final class ExoplayerStatsBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, typed as the concrete
   * LinearLayoutCompat that bind casts to.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView audioCodecInfo;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout lnLayoutInfo;

  @NonNull
  public final LinearLayout lnLayoutTitle;

  /**
   * The three charts are only held here; nothing in this class sets their data or styling.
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

  /**
   * 主机
   */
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

  /**
   * 编解码器信息
   */
  @NonNull
  public final TextView videoCodecInfo;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each public field is
   * non-null for the life of the binding.
   */
  private ExoplayerStatsBinding(@NonNull LinearLayoutCompat rootView,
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
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent LayoutParams, so its layout_width and layout_height
    // attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies LayoutParams for the root and
    // attaching is done explicitly below. Passing attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.exoplayer_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ExoplayerStatsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found;
    // success returns from inside the block, and only a break reaches the throw. For example, if
    // audioCodecInfo and btn_close are found but ln_layout_info is absent, id holds
    // R.id.ln_layout_info and the message names that entry.
    missingId: {
      id = R.id.audioCodecInfo;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches. The result type comes from the variable, so a view of another class
      // under this id throws ClassCastException rather than returning null.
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

      // The id must match the layout exactly: renaming it only in the XML removes
      // R.id.textVersions and this line stops compiling.
      id = R.id.textVersions;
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

      // The root is cast to LinearLayoutCompat only after every child lookup succeeds, so a root
      // of another type throws ClassCastException here rather than a missing-view error.
      return new ExoplayerStatsBinding((LinearLayoutCompat) rootView, audioCodecInfo, btnClose,
          lnLayoutInfo, lnLayoutTitle, playerStatsHealthChart, playerStatsNwChart,
          playerStatsSpeedChart, textAudioFormat, textBufferHealth, textConnectionSpeed,
          textCurrentOptimalRes, textDeviceInfo, textEntityId, textHost, textNetworkActivity,
          textVersions, textVideoFormat, textViewportFrame, textVolume, videoCodecInfo);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/text_volume when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces at bind time as an unchecked exception instead of as a null field
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
