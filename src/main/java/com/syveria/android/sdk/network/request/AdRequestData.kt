/*
 * Ad lookup parameters whose backing fields carry Moshi Json names, so a serializer that reads
 * field annotations emits snake_case keys. Unset values default to an empty adUuid, created_at
 * ordering and null for the optional filters.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json

data class AdRequestData(
    @field:Json(name = "ad_uuid")
    var adUuid: String = "",
    @field:Json(name = "ad_platform")
    val adPlatform: String,
    @field:Json(name = "device")
    val device: String,
    @field:Json(name = "placement")
    val placement: Int? = null,
    @field:Json(name = "mime_type")
    val mimeType: String? = null,
    @field:Json(name = "language")
    val language: String,
    @field:Json(name = "country_code")
    val countryCode: String,
    @field:Json(name = "order_by")
    var orderBy: String = "created_at",
    @field:Json(name = "postal_code")
    var postalCode: String? = null,
    @field:Json(name = "tags")
    var tags: String? = null
)
