/*
 * Groups optional ExoPlayer load controls, a codec selector, tunneling and bitrate flags and a
 * user agent, each defaulted so callers override only what they need.
 */
package com.syveria.android.sdk.configuration

import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

class PlayerConfiguration (
    val exoplayerLoadControl: LoadControl? = null,
    val exoplayerLoadControlVideo: LoadControl? = null,
    val mediaCodecSelector: MediaCodecSelector? = null,
    val tunnelingEnabled: Boolean = false,
    val forceHighestSupportedBitrate: Boolean = true,
    val userAgent: String = "Player"
)
