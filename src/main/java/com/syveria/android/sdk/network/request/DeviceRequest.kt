/*
 * Describes a device as a JSON body in which only "device" is required and the seven other string
 * fields may be null.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi finds this type's adapter, DeviceRequestJsonAdapter, by its name.
 */
@JsonClass(generateAdapter = true)
data class DeviceRequest(
    @Json(name = "device")
    val device: String,
    @Json(name = "platform")
    val platform: String?,
    @Json(name = "model")
    val model: String?,
    @Json(name = "model_localized")
    val model_localized: String?,
    @Json(name = "device_id")
    val device_id: String?,
    @Json(name = "device_name")
    val device_name: String?,
    @Json(name = "system_version")
    val system_version: String?,
    @Json(name = "system_name")
    val system_name: String?,

    )
