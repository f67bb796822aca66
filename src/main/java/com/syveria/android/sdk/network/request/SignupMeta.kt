/*
 * Holds three optional signup details that Moshi maps to the JSON keys region,
 * installation_address and device_type.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignupMeta(
    @Json(name = "region") val region: String?,
    @Json(name = "installation_address") val installationAddress: String?,
    @Json(name = "device_type") val deviceType: String?
)
