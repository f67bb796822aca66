/*
 * Holds one JSON reply with a URL, extra params, session device data and an error title, message
 * and code; every field is nullable with a null default, so any key may be missing.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUrlResponse(
    @Json(name = "url") val url: String? = null,
    @Json(name = "appends") val appends: String? = null,
    @Json(name = "params") val params: Map<String, String>? = null,
    @Json(name = "session_devices") val sessionDevicesData: SessionDevicesData? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "error_code") val errorCode: Int? = null
)
