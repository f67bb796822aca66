/*
 * Holds the advertising settings read from one JSON object: an API URL and token, enable flags for
 * home, channel, VOD and catch-up ads, home ad refresh, analytics and mute options, and an
 * optional VAST threshold. JSON may omit the three home ad options because they have defaults.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdsOmsModel(
    @Json(name = "api_url")
    var apiUrl: String,
    @Json(name = "token")
    var token: String,
    @Json(name = "home_ads_enabled")
    var homeAdsEnabled: Boolean,
    @Json(name = "homeAdRefreshRateSecs")
    var homeAdRefreshRateSecs: Int = 8,
    @Json(name = "homeAdAnalyticsCollection")
    var homeAdAnalyticsCollection: Boolean = false,
    @Json(name = "homeAdMute")
    var homeAdMute: Boolean = false,
    @Json(name = "channel_ads_enabled")
    var channelAdsEnabled: Boolean,
    @Json(name = "vast_threshold")
    var adVastThreshold: Int?,
    @Json(name = "vod_ads_enabled")
    var vodAdsEnabled: Boolean,
    @Json(name = "catchup_ads_enabled")
    var catchupAdsEnabled: Boolean
)
