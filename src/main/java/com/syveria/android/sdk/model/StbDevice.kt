/*
 * Holds one set-top box record that Moshi reads from and writes to JSON, with each property bound
 * to a snake_case key. id, maxDevices and status are non-nullable and must be present in the JSON,
 * while every other property may be absent or null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StbDevice (
    @Json(name = "id") var id: Int,
    @Json(name = "ulid") var ulid: String?,
    @Json(name = "cas_serial_number") var casSerialNo: String?,
    @Json(name = "activation_date") var activationDate: String?,
    @Json(name = "deactivation_date") var deactivationDate: String?,
    @Json(name = "signature") var signature: String?,
    @Json(name = "max_devices") var maxDevices: Int,
    @Json(name = "devices_in_usages") var devicesInUsages: Int?,
    @Json(name = "alacarte_packages") var alacartePackages: List<AlacartePackage>?,
    @Json(name = "alacarte_channels") var alacarteChannels: List<AlacarteChannel>?,
    @Json(name = "geo_region") var geoRegion: GeoRegion?,
    @Json(name = "meta") var stbMeta: StbDeviceMeta?,
    @Json(name="status") var status: Boolean
)
