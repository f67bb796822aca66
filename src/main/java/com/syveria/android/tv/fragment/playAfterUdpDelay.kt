/*
 * Starts live playback of a channel in the fragment's video view, after a one-second wait when the
 * UDP stream is encrypted.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.player.SecureMediaItem
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

private suspend fun ChannelPlayFragment.playAfterUdpDelay(
    isUdpEncrypted: Boolean,
    channel: EpgChannel,
    channelResponse: ChannelPlayResponse?,
    url: String,
    adDataModel: AdDataModel?,
) {
    // Unencrypted streams get a 0 ms delay, which returns at once without suspending.
    delay((if (isUdpEncrypted) 1000L else 0L).toDuration(DurationUnit.MILLISECONDS))
    // Audio tracks ["a","b"] become "a,b", and the value is null when meta or its track list is
    // null; the license URL is null without a response.
    binding.videoView.play(SecureMediaItem(
        url = url,
        startFromLive = true,
        adDataModel = adDataModel,
        isUdpEncrypted = isUdpEncrypted,
        drmMeta = channel.channelDrmMetaMap(),
        audioTrack = channel.meta?.audioTracks?.joinToString(","),
        drmLicenseUrl = channelResponse?.drmLicenseToken,
    ))
}
