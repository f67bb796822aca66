package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.EpgChannel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer of channel playback. An errorCode, even in a successful answer, means that the
 * channel may not be played (title and message say why).
 */
@JsonClass(generateAdapter = true)
class ChannelPlayResponse(
    @Json(name = "data") val data: EpgChannel? = null,
    @Json(name = "session_devices") val sessionDevicesData: SessionDevicesData? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "error_code") val errorCode: Int? = null,
    @Json(name = "drm_token") val drmLicenseToken: String? = null
) {
    fun getImageUrl(): String? = data?.channelIcon()

    /** The programme on air, shown under the channel's name. */
    val subTitle: String?
        get() = data?.currentProgram?.title
}
