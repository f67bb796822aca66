package com.syveria.android.sdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An operator command pushed over MQTT (fingerprint, OSD text, OSD scroll and their _OFF forms),
 * read with Gson from the message's DATA. Durations are in milliseconds; positions are percents of
 * the screen; colours are numeric ids unless a hex colour is given.
 */
@Parcelize
class CasPushMessage(
    @SerializedName("emm_id") val emmId: String? = null,
    @SerializedName("command") val command: String? = null,
    @SerializedName("domain") val domain: String? = null,
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("channel_no") val channelNo: Int? = null,
    @SerializedName("stb_devices") val stbDevices: List<String>? = null,
    @SerializedName("content_message") val contentMessage: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("fp_position") val fpPosition: String? = null,
    @SerializedName("repeat_count") var repeatCount: Int = 0,
    @SerializedName("timing_display_duration") val timingDisplayDuration: Int = 0,
    @SerializedName("timing_duration_off") val timingDurationOff: Int = 0,
    @SerializedName("message_turn_off_milli_seconds") var messageTurnOffMilliSeconds: Long? = null,
    @SerializedName("x_start_position") var xStartPosition: Float? = null,
    @SerializedName("y_start_position") var yStartPosition: Float? = null,
    @SerializedName("color_background_id") val colorBackgroundId: Int = 0,
    @SerializedName("color_background_hex") val colorBackgroundHex: String? = null,
    @SerializedName("color_foreground_id") val colorForegroundId: Int = 0,
    @SerializedName("color_foreground_hex") val colorForegroundHex: String? = null,
    @SerializedName("transparency") val transparency: Float? = null,
    @SerializedName("font_id") val fontId: Int? = null,
    @SerializedName("font_size") val fontSize: Int? = null,
    @SerializedName("scroll_rate") val scrollRate: Int? = null
) : Parcelable
