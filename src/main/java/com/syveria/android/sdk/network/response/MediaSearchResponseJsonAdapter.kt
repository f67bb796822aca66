/*
 * Reads and writes a MediaSearchResponse as a JSON object with four optional list keys through
 * Moshi. fromJson walks the keys once and routes each known key to a list adapter built from its
 * element type. Movies and series share one adapter because both hold MediaDataModel lists. Any
 * key may be absent or null, and the object is built from whatever was seen.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCastStream
import com.syveria.android.sdk.model.MediaDataModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MediaSearchResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MediaSearchResponse>() {
  /**
   * The indices 0 to 3 that selectName returns must line up with the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("movies", "series", "casts",
      "streams")

  /**
   * Types.newParameterizedType builds the List<MediaDataModel> type so Moshi can find an adapter
   * for the elements; the last argument is the field name reported in errors.
   */
  private val nullableListOfMediaDataModelAdapter: JsonAdapter<List<MediaDataModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaDataModel::class.java),
      emptySet(), "movies")

  private val nullableListOfMediaCastModelAdapter: JsonAdapter<List<MediaCastModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaCastModel::class.java),
      emptySet(), "casts")

  private val nullableListOfMediaCastStreamAdapter: JsonAdapter<List<MediaCastStream>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaCastStream::class.java),
      emptySet(), "streams")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MediaSearchResponse").append(')') }

  override fun fromJson(reader: JsonReader): MediaSearchResponse {
    reader.beginObject()
    var movies: List<MediaDataModel>? = null
    var series: List<MediaDataModel>? = null
    var casts: List<MediaCastModel>? = null
    var streams: List<MediaCastStream>? = null
    // No key is required here, so an empty object {} yields a response with all four lists null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> movies = nullableListOfMediaDataModelAdapter.fromJson(reader)
        1 -> series = nullableListOfMediaDataModelAdapter.fromJson(reader)
        2 -> casts = nullableListOfMediaCastModelAdapter.fromJson(reader)
        3 -> streams = nullableListOfMediaCastStreamAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MediaSearchResponse(
        movies = movies,
        series = series,
        casts = casts,
        streams = streams
    )
  }

  /**
   * All four keys are written in option-table order, reusing the adapters that fromJson uses for
   * reading.
   */
  override fun toJson(writer: JsonWriter, value_: MediaSearchResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("movies")
    nullableListOfMediaDataModelAdapter.toJson(writer, value_.movies)
    writer.name("series")
    nullableListOfMediaDataModelAdapter.toJson(writer, value_.series)
    writer.name("casts")
    nullableListOfMediaCastModelAdapter.toJson(writer, value_.casts)
    writer.name("streams")
    nullableListOfMediaCastStreamAdapter.toJson(writer, value_.streams)
    writer.endObject()
  }
}
