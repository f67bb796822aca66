/*
 * Converts between a JSON object and MediaPhoto in both directions with Moshi. Reading matches
 * each key against a fixed option table and hands the value to a delegate adapter chosen by type.
 * The object is built only after the closing brace. Writing emits all six keys in a fixed order
 * through the same delegates.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaPhotoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MediaPhoto>() {
  /**
   * selectName returns an index into this list, so this order must match the branch numbers in
   * fromJson; for example, aspect_ratio is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "thumbnail_url",
      "width", "height", "aspect_ratio")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "aspectRatio")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MediaPhoto").append(')') }

  override fun fromJson(reader: JsonReader): MediaPhoto {
    reader.beginObject()
    var name: String? = null
    var url: String? = null
    var thumbnail: String? = null
    var width: Int? = null
    var height: Int? = null
    var aspectRatio: Double? = null
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null for name, url or thumbnail_url fails at once, while a null width,
        // height or aspect_ratio is kept as null.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        2 -> thumbnail = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("thumbnail", "thumbnail_url", reader)
        3 -> width = nullableIntAdapter.fromJson(reader)
        4 -> height = nullableIntAdapter.fromJson(reader)
        5 -> aspectRatio = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here, after the whole object has been consumed.
    return MediaPhoto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail_url", reader),
        width = width,
        height = height,
        aspectRatio = aspectRatio
    )
  }

  /**
   * Keys are written in the option-table order, with thumbnail stored under thumbnail_url, so
   * fromJson maps the output back to the same fields.
   */
  override fun toJson(writer: JsonWriter, value_: MediaPhoto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("thumbnail_url")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value_.height)
    writer.name("aspect_ratio")
    nullableDoubleAdapter.toJson(writer, value_.aspectRatio)
    writer.endObject()
  }
}
