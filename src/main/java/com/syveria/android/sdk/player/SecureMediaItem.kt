/*
 * Describes one playable media item: a source URL with optional query parameters, start offset,
 * live flag, ad, subtitle, audio and DRM data.
 */
package com.syveria.android.sdk.player

import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.MediaDrmInfo
import com.syveria.android.sdk.model.VideoSubTitle

/**
 * Only url, queryParams and startPosition can change after construction; other fields default to
 * null or false.
 */
class SecureMediaItem(
    val title: String? = null,
    val description: String? = null,
    val thumbnailUrl: String? = null,
    var url: String,
    var queryParams: Map<String, String>? = null,
    var startPosition: Long = 0,
    val isLiveStream: Boolean = false,
    val adDataModel: AdDataModel? = null,
    val subTitles: List<VideoSubTitle>? = null,
    val isUdpEncrypted: Boolean = false,
    val properties: Map<String, String?>? = null,
    val audioTracks: String? = null,
    val audioTrackLanguage: String? = null,
    val drmToken: String? = null,
    val drm: MediaDrmInfo? = null
) {
}
