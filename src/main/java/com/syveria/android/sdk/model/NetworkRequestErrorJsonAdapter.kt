/*
 * Converts NetworkRequestError to and from JSON with Moshi, handing each field to an adapter
 * obtained once from the supplied Moshi instance. Reading collects values into locals, then copies
 * them onto a fresh default NetworkRequestError, so keys missing from the input keep the defaults
 * set there. Writing emits all eight keys in a fixed order, passing nulls to the nullable
 * adapters.
 */
package com.syveria.android.sdk.model

import android.graphics.drawable.Drawable
import com.google.gson.JsonObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NetworkRequestErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkRequestError>() {
  /**
   * The position of each name is the index matched by the when branches in fromJson, so reordering
   * the names requires renumbering those branches; only errorCode is read under a snake_case key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error_code",
      "httpResponseCode", "tag", "title", "data", "icon", "message", "throwable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "errorCode")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "httpResponseCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tag")

  /**
   * Shared by title and message, which are both non-null Strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableJsonObjectAdapter: JsonAdapter<JsonObject?> =
      moshi.adapter(JsonObject::class.java, emptySet(), "data")

  private val nullableDrawableAdapter: JsonAdapter<Drawable?> = moshi.adapter(Drawable::class.java,
      emptySet(), "icon")

  private val nullableThrowableAdapter: JsonAdapter<Throwable?> =
      moshi.adapter(Throwable::class.java, emptySet(), "throwable")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NetworkRequestError").append(')')
    }

  override fun fromJson(reader: JsonReader): NetworkRequestError {
    // The _IsSet flags let an explicit JSON null overwrite a nullable field while an absent key
    // leaves it untouched. Non-null fields need no flag, because a null there throws instead.
    var errorCode: Int? = null
    var httpResponseCode: Int? = null
    var httpResponseCode_IsSet = false
    var tag: String? = null
    var tag_IsSet = false
    var title: String? = null
    var data: JsonObject? = null
    var data_IsSet = false
    var icon: Drawable? = null
    var icon_IsSet = false
    var message: String? = null
    var throwable: Throwable? = null
    var throwable_IsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for error_code, title or message fails the whole parse with a
        // JsonDataException naming both the property and the JSON key.
        0 -> errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
            "error_code", reader)
        1 -> {
          httpResponseCode = nullableIntAdapter.fromJson(reader)
          httpResponseCode_IsSet = true
        }
        2 -> {
          tag = nullableStringAdapter.fromJson(reader)
          tag_IsSet = true
        }
        3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        4 -> {
          data = nullableJsonObjectAdapter.fromJson(reader)
          data_IsSet = true
        }
        5 -> {
          icon = nullableDrawableAdapter.fromJson(reader)
          icon_IsSet = true
        }
        6 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        7 -> {
          throwable = nullableThrowableAdapter.fromJson(reader)
          throwable_IsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NetworkRequestError().apply {
      // errorCode, title and message fall back to the defaults 0 and the empty string when their
      // keys were absent.
      this.errorCode = errorCode ?: this.errorCode
      if (httpResponseCode_IsSet) {
        this.httpResponseCode = httpResponseCode
      }
      if (tag_IsSet) {
        this.tag = tag
      }
      this.title = title ?: this.title
      if (data_IsSet) {
        this.data = data
      }
      if (icon_IsSet) {
        this.icon = icon
      }
      this.message = message ?: this.message
      if (throwable_IsSet) {
        this.throwable = throwable
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: NetworkRequestError?) {
    // Null is rejected here rather than written as JSON null; the nullSafe wrapper handles that
    // case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    intAdapter.toJson(writer, value.errorCode)
    writer.name("httpResponseCode")
    nullableIntAdapter.toJson(writer, value.httpResponseCode)
    writer.name("tag")
    nullableStringAdapter.toJson(writer, value.tag)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("data")
    nullableJsonObjectAdapter.toJson(writer, value.data)
    writer.name("icon")
    nullableDrawableAdapter.toJson(writer, value.icon)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("throwable")
    nullableThrowableAdapter.toJson(writer, value.throwable)
    writer.endObject()
  }
}
