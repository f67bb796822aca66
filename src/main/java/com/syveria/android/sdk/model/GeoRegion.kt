package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * division is "HP" or "LP" (ATSC regions); postalCode is matched against ads' postal ranges.
 */
@JsonClass(generateAdapter = true)
data class GeoRegion(
    @Json(name = "division") val division: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null
)
