/*
 * Keeps an in-memory list of per-channel audio track choices, each pair holding the channel ID as
 * value and the track as name, mirrored into one preference string. Each set call saves
 * immediately, loadTracks must run first to restore saved choices into memory, and clearTracks
 * wipes both copies.
 */
package com.syveria.android.sdk.utils

import com.syveria.android.sdk.model.NameValueModel

object AudioTrackStore {
    private val tracks = mutableListOf<NameValueModel>()

    fun getTracks(): List<NameValueModel> {
        return tracks
    }

    fun getAudioTrackForChannel(channelId: String): NameValueModel? {
        return tracks.firstOrNull { it.value == channelId }
    }

    fun setAudioTrackForChannel(channelId: String, audioTrack: String) {
        val existingTrack = getAudioTrackForChannel(channelId)
        if (existingTrack != null) {
            existingTrack.name = audioTrack
        } else {
            tracks.add(NameValueModel(name = audioTrack, value = channelId))
        }
        storeTracks()
    }

    fun storeTracks() {
        // Encodes each entry as value:name joined by "|", e.g. channel "7" with track "eng"
        // becomes "7:eng", so neither part may contain "|" and channel IDs must not contain ":".
        Prefs.putString("channel_audio_tracks", tracks.joinToString("|") { "${it.value}:${it.name}" })
    }

    fun loadTracks() {
        val storedTracks = Prefs.getString("channel_audio_tracks", "") ?: ""
        tracks.clear()
        if (storedTracks.isNotEmpty()) {
            storedTracks.split("|").forEach { trackData ->
                val parts = trackData.split(":", limit = 2)
                if (parts.size == 2) {
                    tracks.add(NameValueModel(name = parts[1], value = parts[0]))
                }
            }
        }
    }

    fun clearTracks() {
        tracks.clear()
        Prefs.remove("channel_audio_tracks")
    }
}
