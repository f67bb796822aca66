/*
 * Converts MediaDrmInfo to and from a JSON object with the keys scheme, drm_content_id and url,
 * and treats every value as a nullable string through one shared Moshi adapter. fromJson walks the
 * object's members and matches each key to a local by its index in options, then builds the
 * object, so a missing key stays null. toJson writes all three keys in a fixed order, nulls
 * included, and rejects a null object.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "RedundantVisibilityModifier", "DEPRECATION", "MayBeConstant")
public class MediaDrmInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaDrmInfo>() {
  /**
   * The position of each name here is the case number matched in fromJson, so reordering these
   * names means reordering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scheme", "drm_content_id",
      "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "scheme")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MediaDrmInfo").append(')') }

  override fun fromJson(reader: JsonReader): MediaDrmInfo? {
    var scheme: String? = null
    var drmContentId: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // When a key appears twice, the later value overwrites the earlier one, because each case
      // simply reassigns its local.
      when (reader.selectName(options)) {
        0 -> scheme = nullableStringAdapter.fromJson(reader)
        1 -> drmContentId = nullableStringAdapter.fromJson(reader)
        2 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MediaDrmInfo(
        scheme = scheme,
        drmContentId = drmContentId,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value: MediaDrmInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scheme")
    nullableStringAdapter.toJson(writer, value.scheme)
    writer.name("drm_content_id")
    nullableStringAdapter.toJson(writer, value.drmContentId)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
