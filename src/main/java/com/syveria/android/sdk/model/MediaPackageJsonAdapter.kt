/*
 * Converts MediaPackage to and from a JSON object with six keys: name, name_tr, description,
 * description_tr, code and cost. All values are nullable strings handled by a single shared Moshi
 * string adapter. fromJson collects each known key into a local and discards any other key
 * together with its value, then builds the package from the locals, so an absent key yields null.
 * toJson writes all six keys every time in the same fixed order, writing null values as JSON null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "RedundantVisibilityModifier", "DEPRECATION", "MayBeConstant")
public class MediaPackageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaPackage>() {
  /**
   * Positions 0 to 5 of these names are the case numbers in fromJson. Here name_tr and
   * description_tr carry translated text as a plain string.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "name_tr", "description",
      "description_tr", "code", "cost")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MediaPackage").append(')') }

  override fun fromJson(reader: JsonReader): MediaPackage? {
    var name: String? = null
    var nameTranslation: String? = null
    var description: String? = null
    var descriptionTranslation: String? = null
    var code: String? = null
    var cost: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each value goes through the nullable string adapter, so an explicit JSON null and an
      // absent key both leave the local null.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> nameTranslation = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> descriptionTranslation = nullableStringAdapter.fromJson(reader)
        4 -> code = nullableStringAdapter.fromJson(reader)
        5 -> cost = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName consumes the key first, so skipValue then discards the whole value, including
          // nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MediaPackage(
        name = name,
        nameTranslation = nameTranslation,
        description = description,
        descriptionTranslation = descriptionTranslation,
        code = code,
        cost = cost
    )
  }

  override fun toJson(writer: JsonWriter, value: MediaPackage?) {
    // A null package is rejected here instead of being written as JSON null, so callers that must
    // write null need a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("name_tr")
    nullableStringAdapter.toJson(writer, value.nameTranslation)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("description_tr")
    nullableStringAdapter.toJson(writer, value.descriptionTranslation)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("cost")
    nullableStringAdapter.toJson(writer, value.cost)
    writer.endObject()
  }
}
