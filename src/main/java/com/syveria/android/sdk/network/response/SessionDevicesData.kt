/*
 * Holds a required device_limit count and an optional list of LinkDevice entries, with no message
 * field.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LinkDevice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionDevicesData(
    @Json(name = "device_limit") val deviceLimit: Int,
    @Json(name = "devices") val devices: List<LinkDevice>?
)
