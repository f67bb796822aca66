/*
 * Holds StbDeviceMeta data for Moshi: each property maps to a snake_case JSON key, only id must be
 * non-null, and as a data class it gets value equality and copy.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StbDeviceMeta(
    @Json(name = "id")
    var id: Int,
    @Json(name = "device_type")
    var deviceType: String?,
    @Json(name = "version")
    var version: String?,
    @Json(name = "installation_name")
    var installation_name: String?,
    @Json(name = "installation_address")
    var installation_address: String?,
    @Json(name = "region_code")
    var region_code: String?,
    @Json(name = "region")
    var region: String?
){}
