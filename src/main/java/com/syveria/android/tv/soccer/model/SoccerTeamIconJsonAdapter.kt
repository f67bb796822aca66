/*
 * Reads and writes a SoccerTeamIcon as a JSON object with a single url key, through one nullable
 * String adapter. fromJson ignores any other key, so an object without url, such as {}, yields an
 * icon whose url is null. toJson always writes url and refuses a null icon.
 */
package com.syveria.android.tv.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SoccerTeamIconJsonAdapter(moshi: Moshi) : JsonAdapter<SoccerTeamIcon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SoccerTeamIcon").append(')') }

  override fun fromJson(reader: JsonReader): SoccerTeamIcon {
    reader.beginObject()
    var url: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown name is dropped first and then its whole value, so extra fields never fail
          // the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SoccerTeamIcon(
        url = url
    )
  }

  /**
   * Throws for a null icon; a nullSafe() wrapper is needed to write JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SoccerTeamIcon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
