/*
 * Describes the configuration object that OmsConfigurationJsonAdapter reads and writes, mapping
 * snake_case JSON keys onto Kotlin properties; only currency and contentRatings lack a default,
 * and every other property defaults to null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parameter order matters, because the adapter passes values and a default-tracking bit mask by
 * position.
 */
@JsonClass(generateAdapter = true)
class OmsConfiguration (

    @Json(name = "app_home_channel_no")
    var appHomeChannelNumber: String? = null,

    @Json(name = "currency")
    val currency: CurrencyModel,

    @Json(name = "content_ratings")
    val contentRatings: List<ContentRating>,

    @Json(name = "vod_oms")
    var vodOms: VodOmsModel? = null,

    @Json(name = "catchup_oms")
    var catchupOms: CatchupOms? = null,

    @Json(name = "watermarks")
    var watermarks: OmsWatermark? = null,

    @Json(name = "ads_oms")
    var adsOms :AdsOmsModel? = null,

    @Json(name = "mqtt_connection")
    var mqttConfiguration: MqttConnectionModel? = null,

    @Json(name = "payments")
    var payments: List<CasPaymentModel>? = null,

    @Json(name = "locale")
    var locale: CasOmsLocale? = null
)
