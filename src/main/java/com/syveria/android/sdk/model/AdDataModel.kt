package com.syveria.android.sdk.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.network.OmsAdsManager
import kotlinx.parcelize.Parcelize

/**
 * One ad of the ads service. placements holds where it may run (1 home, 2 channel, 3 VOD,
 * 4 catch-up, 6 banner schedule); placementCode 5 is the L-shape banner. geoPostalCodes is
 * "start-end" and bannerDuration is in seconds.
 */
@JsonClass(generateAdapter = true)
@Parcelize
class AdDataModel(
    @Json(name = "uuid") val uuid: String,
    @Json(name = "placements") val placements: List<Int>? = null,
    @Json(name = "media") val media: AdMedia,
    @Json(name = "languages") val languages: List<String>? = null,
    @Json(name = "geo_postal_codes") val geoPostalCodes: String? = null,
    @Json(name = "banner_duration") val bannerDuration: Int = 0,
    @Json(name = "placement_code") val placementCode: Int? = null,
    @Json(name = "ad_width_ratio") val adWidthRatio: Float? = null,
    @Json(name = "ad_height_ratio") val adHeightRatio: Float? = null,
    @Json(name = "ad_overlay") val adOverlay: Boolean? = null,
    /** Where the app shows it ("channel", "vod", "CATCHUP"), sent with the analytics event. */
    @Json(name = "ad_placement_code") var adPlacementCode: String? = null
) : Parcelable {

    /**
     * Reports that the ad was shown.
     */
    fun submitImpression(params: Map<String, String>) {
        OmsAdsManager().adImpression(uuid, params)
    }

    /**
     * Reports that the ad ran to its end (or was left), with params such as the played duration.
     */
    fun submitCallback(params: Map<String, String>) {
        OmsAdsManager().adCallback(uuid, params)
    }
}

@JsonClass(generateAdapter = true)
@Parcelize
class AdMedia(
    @Json(name = "media_url") val mediaUrl: String? = null,
    @Json(name = "hls_url") val hlsUrl: String? = null,
    @Json(name = "mime_type") val mimeType: String? = null
) : Parcelable
