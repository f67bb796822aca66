/*
 * Describes one photo view: its index out of total within directory, which are all declared
 * non-null, plus optional photo details and optional previous and next neighbours.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoViewResponse(
    @Json(name = "total")
    val total: Int,
    @Json(name = "index")
    val index : Int,
    @Json(name = "directory")
    val directory : String,
    @Json(name = "photo")
    val photo : PhotoDetailItem?,
    @Json(name = "prev")
    val prev : PhotoNavItem?,
    @Json(name = "next")
    val next : PhotoNavItem?,
)
