package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The two channel name properties keep the server's key names, as their callers spell them.
 */
@JsonClass(generateAdapter = true)
data class AlacarteChannel(
    @Json(name = "channel_name") val channel_name: String? = null,
    @Json(name = "channel_name_tr") val channel_name_tr: LanguageTranslation? = null,
    @Json(name = "call_letters") val callLetter: String? = null,
    @Json(name = "cost_float") val costFloat: String? = null,
    @Json(name = "deactivation_date") val deactivationDate: String? = null
)
