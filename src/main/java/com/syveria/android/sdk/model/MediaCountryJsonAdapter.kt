/*
 * Converts MediaCountry to and from JSON. id, name and code are required: an explicit null fails
 * at once with unexpectedNull, and a missing key fails with missingProperty after the object is
 * closed. isSelected is optional on input and is set after construction because the constructor
 * does not take it. On output all four keys are written, so JSON keeps the selection where the
 * parcel form drops it.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaCountryJsonAdapter (
  moshi: Moshi
) : JsonAdapter<MediaCountry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "code",
      "isSelected")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isSelected")

  /**
   * 34 is the exact length: 21 characters for the prefix, 12 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MediaCountry").append(')') }

  override fun fromJson(reader: JsonReader): MediaCountry {
    var id: Long? = null
    var name: String? = null
    var code: String? = null
    // These locals are nullable so that null can mean the key was not seen.
    var isSelected: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        3 -> {
          isSelected = booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = MediaCountry(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )

    result.let {
      // With no isSelected key, the property keeps its initial false.
      it.isSelected = isSelected ?: it.isSelected
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: MediaCountry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.endObject()
  }
}
