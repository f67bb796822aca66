/*
 * Describes one photo whose name, url and thumbnail fields are non-null strings, while width,
 * height and aspect_ratio may be null. The thumbnail property is read from the JSON key
 * thumbnail_url.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaPhoto(
    @Json(name = "name")
    val name: String,
    @Json(name = "url")
    val url: String,
    @Json(name = "thumbnail_url")
    val thumbnail: String,
    @Json(name = "width")
    val width: Int?,
    @Json(name = "height")
    val height: Int?,
    @Json(name = "aspect_ratio")
    val aspectRatio: Double?
)
