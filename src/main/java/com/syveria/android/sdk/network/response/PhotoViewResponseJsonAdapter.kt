/*
 * Converts PhotoViewResponse objects to and from JSON objects through Moshi. The constructor
 * fetches one delegate adapter per field type, and the fields share them. fromJson matches each
 * key to its position in options, sends the value to that position's delegate, and builds the
 * response only after the object closes. It fails if total, index or directory is null or never
 * appears. toJson writes all six keys in a fixed order.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PhotoViewResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PhotoViewResponse>() {
  /**
   * Positions here are the numbers selectName returns in fromJson: total 0, index 1, directory 2,
   * photo 3, prev 4, next 5. Reordering these strings without changing the when branches would
   * send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total", "index", "directory",
      "photo", "prev", "next")

  /**
   * Both total and index are read and written through this single Int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "total")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "directory")

  private val nullablePhotoDetailItemAdapter: JsonAdapter<PhotoDetailItem?> =
      moshi.adapter(PhotoDetailItem::class.java, emptySet(), "photo")

  /**
   * prev and next share this delegate, and a null from it is kept rather than rejected.
   */
  private val nullablePhotoNavItemAdapter: JsonAdapter<PhotoNavItem?> =
      moshi.adapter(PhotoNavItem::class.java, emptySet(), "prev")

  /**
   * Capacity 39 fits exactly: 21 characters of prefix, 17 of type name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PhotoViewResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PhotoViewResponse {
    reader.beginObject()
    // The required fields start as nullable locals so that a key that never arrived can be
    // detected after the loop.
    var total: Int? = null
    var index: Int? = null
    var directory: String? = null
    var photo: PhotoDetailItem? = null
    var prev: PhotoNavItem? = null
    var next: PhotoNavItem? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Both the name and the value must be skipped so the reader lands on the next key, so an
          // unlisted key is ignored rather than failing the parse.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for total throws here right away, and a repeated key overwrites
        // the earlier value.
        0 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        1 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        2 -> directory = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("directory",
            "directory", reader)
        // A JSON null and an absent photo key both leave photo as null, so the result cannot tell
        // them apart.
        3 -> photo = nullablePhotoDetailItemAdapter.fromJson(reader)
        4 -> prev = nullablePhotoNavItemAdapter.fromJson(reader)
        5 -> next = nullablePhotoNavItemAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Absence checks run in the order total, index, directory, so {"total":3,"index":0} throws for
    // directory.
    return PhotoViewResponse(
      total = total ?: throw Util.missingProperty("total", "total", reader),
      index = index ?: throw Util.missingProperty("index", "index", reader),
      directory = directory ?: throw Util.missingProperty("directory", "directory", reader),
      photo = photo,
      prev = prev,
      next = next,
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: PhotoViewResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("directory")
    stringAdapter.toJson(writer, value_.directory)
    writer.name("photo")
    nullablePhotoDetailItemAdapter.toJson(writer, value_.photo)
    writer.name("prev")
    nullablePhotoNavItemAdapter.toJson(writer, value_.prev)
    writer.name("next")
    nullablePhotoNavItemAdapter.toJson(writer, value_.next)
    writer.endObject()
  }
}
