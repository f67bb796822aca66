/*
 * Converts between JSON objects and MediaDataResponse in both directions using Moshi. The
 * constructor asks Moshi for one delegate adapter per field type, and fromJson and toJson pass
 * each key's value through the matching delegate. The data and recommendations keys share one list
 * adapter. Reading matches key names by index against a fixed option table, builds the response,
 * and then sets isLoadMoreResults separately because the constructor does not take it.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MediaVideo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MediaDataResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaDataResponse>() {
  /**
   * Order matters here: selectName returns a position in this list, so index 0 is data and 7 is
   * isLoadMoreResults. The when branches in fromJson rely on these positions, and inserting a name
   * would shift every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "recommendations", "video",
      "episodes", "genres", "collection", "media_header", "isLoadMoreResults")

  private val nullableListOfMediaDataModelAdapter: JsonAdapter<List<MediaDataModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaDataModel::class.java),
      emptySet(), "data")

  private val nullableMediaVideoAdapter: JsonAdapter<MediaVideo?> = moshi.adapter(MediaVideo::class.java,
      emptySet(), "video")

  private val nullableListOfMediaVideoAdapter: JsonAdapter<List<MediaVideo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaVideo::class.java),
      emptySet(), "episodes")

  private val nullableListOfMediaGenreAdapter: JsonAdapter<List<MediaGenre>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaGenre::class.java),
      emptySet(), "genres")

  private val nullableListOfMediaCollectionModelAdapter:
      JsonAdapter<List<MediaCollectionModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaCollectionModel::class.java),
      emptySet(), "collection")

  /**
   * The value comes from the JSON key media_header and ends up in the mediaHeader property.
   */
  private val nullableMediaDataModelAdapter: JsonAdapter<MediaDataModel?> =
      moshi.adapter(MediaDataModel::class.java, emptySet(), "mediaHeader")

  /**
   * This adapter is for a non-null Boolean, so a JSON null for this key becomes an error in
   * fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isLoadMoreResults")

  /**
   * The capacity 39 is the exact length of the result: 21 characters of prefix, 17 of class name
   * and one closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MediaDataResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MediaDataResponse {
    // Each local stays null when its key is missing, so for the nullable fields an absent key and
    // an explicit JSON null give the same result.
    var data: List<MediaDataModel>? = null
    var recommendations: List<MediaDataModel>? = null
    var mediaVideo: MediaVideo? = null
    var mediaVideoList: List<MediaVideo>? = null
    var mediaGenre: List<MediaGenre>? = null
    var collection: List<MediaCollectionModel>? = null
    var mediaDataModel: MediaDataModel? = null
    var isLoadMoreResults: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableListOfMediaDataModelAdapter.fromJson(reader)
        1 -> recommendations = nullableListOfMediaDataModelAdapter.fromJson(reader)
        2 -> mediaVideo = nullableMediaVideoAdapter.fromJson(reader)
        3 -> mediaVideoList = nullableListOfMediaVideoAdapter.fromJson(reader)
        4 -> mediaGenre = nullableListOfMediaGenreAdapter.fromJson(reader)
        5 -> collection = nullableListOfMediaCollectionModelAdapter.fromJson(reader)
        6 -> mediaDataModel = nullableMediaDataModelAdapter.fromJson(reader)
        // A JSON null here fails with an error naming the field and reader path. A missing key is
        // handled after the loop instead.
        7 -> isLoadMoreResults = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isLoadMoreResults", "isLoadMoreResults", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = MediaDataResponse(
        data = data,
        recommendations = recommendations,
        video = mediaVideo,
        episodes = mediaVideoList,
        genres = mediaGenre,
        collection = collection,
        mediaHeader = mediaDataModel
    )
    // The field is overwritten only when the key was present; otherwise the constructor's default
    // stays. For example, {"data":[]} keeps that default, while {"isLoadMoreResults":true} sets it
    // to true.
    result.isLoadMoreResults = isLoadMoreResults ?: result.isLoadMoreResults
    return result
  }

  override fun toJson(writer: JsonWriter, value: MediaDataResponse?) {
    if (value == null) {
      // Writing a null response is refused; callers that need null output must wrap the adapter
      // with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written with the same spelling as the options table, so toJson output can be read
    // back by fromJson.
    writer.beginObject()
    writer.name("data")
    nullableListOfMediaDataModelAdapter.toJson(writer, value.data)
    writer.name("recommendations")
    nullableListOfMediaDataModelAdapter.toJson(writer, value.recommendations)
    writer.name("video")
    nullableMediaVideoAdapter.toJson(writer, value.video)
    writer.name("episodes")
    nullableListOfMediaVideoAdapter.toJson(writer, value.episodes)
    writer.name("genres")
    nullableListOfMediaGenreAdapter.toJson(writer, value.genres)
    writer.name("collection")
    nullableListOfMediaCollectionModelAdapter.toJson(writer, value.collection)
    writer.name("media_header")
    nullableMediaDataModelAdapter.toJson(writer, value.mediaHeader)
    writer.name("isLoadMoreResults")
    booleanAdapter.toJson(writer, value.isLoadMoreResults)
    writer.endObject()
  }
}
