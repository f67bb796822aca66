/*
 * Controls the media stream volume through the system AudioManager, stepping it up or down,
 * setting a clamped level, or reading its current and maximum levels. Every change passes
 * FLAG_SHOW_UI, so the system volume panel appears.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import android.media.AudioManager

class VolumeController(private val context: Context) {
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun increaseVolume() {
        audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI
        )
    }

    fun decreaseVolume() {
        audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI
        )
    }

    fun setVolume(volumeLevel: Int) {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Levels outside the stream's range are clamped: with a maximum of 15, 20 becomes 15 and
        // -3 becomes 0.
        val newVolume = volumeLevel.coerceIn(0, maxVolume)
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                newVolume,
                AudioManager.FLAG_SHOW_UI
        )
    }

    fun getCurrentVolume(): Int {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun getMaxVolume(): Int {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }
}
