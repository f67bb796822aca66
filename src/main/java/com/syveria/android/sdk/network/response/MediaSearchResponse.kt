package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCastStream
import com.syveria.android.sdk.model.MediaDataModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Media Search Response
 */
@JsonClass(generateAdapter = true)
data class MediaSearchResponse(
  @Json(name = "movies")
  var movies: List<MediaDataModel>?,

  @Json(name = "series")
  var series: List<MediaDataModel>?,

  @Json(name = "casts")
  var casts: List<MediaCastModel>?,

  @Json(name = "streams")
  var streams: List<MediaCastStream>?
)
