/*
 * Points to a neighbouring photo by index, with a nullable full-size URL and a nullable thumbnail
 * URL.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoNavItem(
    @Json(name = "index") val index : Int,
    @Json(name = "url") val url: String?,
    @Json(name = "thumbnail_url") val thumbnailUrl: String?,
)
