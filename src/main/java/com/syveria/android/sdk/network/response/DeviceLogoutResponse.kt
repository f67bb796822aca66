/*
 * Holds a device-logout reply read from JSON: an optional message and device list plus a required,
 * non-nullable max_active_devices count.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LinkDevice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceLogoutResponse(
    @Json(name = "message")
    val message: String?,
    @Json(name = "max_active_devices")
    val maxActiveDevice: Int,
    @Json(name = "devices")
    val devices: List<LinkDevice>?

)
