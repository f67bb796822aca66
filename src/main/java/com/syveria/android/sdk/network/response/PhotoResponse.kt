/*
 * Wraps one page of MediaPhoto results with total, page, limit and message, all nullable; data is
 * a var, so it can be replaced after parsing.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoResponse(
    @Json(name = "data") var data: List<MediaPhoto>?,
    @Json(name = "total") val total: Int?,
    @Json(name = "message") val message: String?,
    @Json(name = "page") val page: Int?,
    @Json(name = "limit") val limit: Int?,
)
