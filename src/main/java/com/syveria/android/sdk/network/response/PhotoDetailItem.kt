/*
 * Holds one photo's details as parsed from JSON; every field is nullable, so a missing or null key
 * simply yields null.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter asks Moshi's code generator to build this class's adapter.
 */
@JsonClass(generateAdapter = true)
data class PhotoDetailItem(
  @Json(name = "id")
  val id: String?,
  @Json(name = "name")
  val name: String?,
  @Json(name = "url")
  val url: String?,
  @Json(name = "thumbnail_url")
  val thumbnailUrl: String?,
  @Json(name = "width")
  val width: Int?,
  @Json(name = "height")
  val height: Int?,
  @Json(name = "title")
  val title: String?,
  @Json(name = "description")
  val description: String?,
  @Json(name = "taken_at")
  val takenAt: String?,
  @Json(name = "file_size")
  val fileSize: Long?
)
