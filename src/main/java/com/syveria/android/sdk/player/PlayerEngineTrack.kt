/*
 * Carries a track for display and selection, plus helpers that label video tracks by resolution.
 */
package com.syveria.android.sdk.player

import android.util.SparseArray
import androidx.media3.common.Format

/**
 * holds the selected track of the current player engine
 * transfers in sdk.
 */
class PlayerEngineTrack(
    val trackId: String? = null,
    var name: String,
    val track: Any? = null,
    val isChecked: Boolean = false,
    var languageCode: String? = null
)

/**
 * Uses only the format's height and ignores the receiver, so a 720-pixel-high format gives "720p".
 */
fun PlayerEngineTrack.findVideoTrackName(format: Format): String {
    return "${format.height}p"
}

/**
 * Maps each quality height to its label and is built on first access, so height 480 looks up
 * "480p".
 */
private val qualityInfo: SparseArray<String> by lazy {
    SparseArray<String>().apply {
        put(QUALITY_144, "144p")
        put(QUALITY_240, "240p")
        put(QUALITY_360, "360p")
        put(QUALITY_480, "480p")
        put(QUALITY_720, "720p")
        put(QUALITY_1080, "1080p")
    }
}

private val QUALITY_144 = 144
private val QUALITY_240 = 240
private val QUALITY_360 = 360
private val QUALITY_480 = 480
private val QUALITY_720 = 720
private val QUALITY_1080 = 1080
