/*
 * Reads and writes MediaDetailResponse as a JSON object with the keys message, data and more. Each
 * value is delegated to an adapter obtained from Moshi at construction. When reading, unknown keys
 * are skipped and missing ones leave their field null. When writing, all three keys are emitted in
 * a fixed order.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MediaDetailResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaDetailResponse>() {
  /**
   * Positions 0 to 2 in this list must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "data", "more")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableMediaDataModelAdapter: JsonAdapter<MediaDataModel?> =
      moshi.adapter(MediaDataModel::class.java, emptySet(), "data")

  private val nullableListOfMediaCollectionModelAdapter:
      JsonAdapter<List<MediaCollectionModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaCollectionModel::class.java),
      emptySet(), "more")

  /**
   * The capacity 41 is the exact length of the result: 21 prefix characters, 19 for the class name
   * and one parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MediaDetailResponse").append(')')
  }

  /**
   * No field is required, so an empty object {} gives a response with all three fields null.
   */
  override fun fromJson(reader: JsonReader): MediaDetailResponse {
    var message: String? = null
    var data: MediaDataModel? = null
    var more: List<MediaCollectionModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        1 -> data = nullableMediaDataModelAdapter.fromJson(reader)
        2 -> more = nullableListOfMediaCollectionModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MediaDetailResponse(
        message = message,
        data = data,
        more = more
    )
  }

  override fun toJson(writer: JsonWriter, value: MediaDetailResponse?) {
    if (value == null) {
      // A null value is refused here; use nullSafe to write null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("data")
    nullableMediaDataModelAdapter.toJson(writer, value.data)
    writer.name("more")
    nullableListOfMediaCollectionModelAdapter.toJson(writer, value.more)
    writer.endObject()
  }
}
