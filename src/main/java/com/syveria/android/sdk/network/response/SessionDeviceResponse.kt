/*
 * Holds a reply with an optional message, a required device_limit count and an optional list of
 * LinkDevice entries.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LinkDevice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionDeviceResponse(
    @Json(name = "message") val message: String?,
    @Json(name = "device_limit") val deviceLimit: Int,
    @Json(name = "devices") val devices: List<LinkDevice>?
)
