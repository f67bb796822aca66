/*
 * Converts SoccerLeagueModel to and from JSON objects. fromJson matches each key against options
 * and reads the four nullable strings with one shared adapter and the two flags with a boolean
 * adapter. It then builds the model and sets the flags afterwards. toJson writes all six keys in a
 * fixed order. No key is required, unknown keys are skipped, and only the flags reject a JSON
 * null.
 */
package com.syveria.android.tv.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SoccerLeagueModelJsonAdapter(moshi: Moshi) : JsonAdapter<SoccerLeagueModel>() {
  /**
   * The when branches in fromJson rely on these positions, from icon at 0 to isFilterAll at 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "name",
      "country", "leagueid", "isSelected", "isFilterAll")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSelected")

  /**
   * 39 is 21 + 17 + 1, the exact length of the resulting string.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SoccerLeagueModel").append(')') }

  override fun fromJson(reader: JsonReader): SoccerLeagueModel {
    reader.beginObject()
    var icon: String? = null
    var name: String? = null
    var country: String? = null
    var id: String? = null
    var isSelected: Boolean? = null
    var isFilterAll: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> icon = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> country = nullableStringAdapter.fromJson(reader)
        3 -> id = nullableStringAdapter.fromJson(reader)
        // A JSON null for either flag throws a JsonDataException instead of leaving the default
        // false.
        4 -> isSelected = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isSelected", "isSelected", reader)
        5 -> isFilterAll = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFilterAll", "isFilterAll", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Even an empty object {} builds a model with four null strings; the flags are then set only
    // where present, so an absent isSelected stays false.
    return SoccerLeagueModel(
        icon = icon,
        name = name,
        country = country,
        id = id
    ).apply {
      this.isSelected = isSelected ?: this.isSelected
      this.isFilterAll = isFilterAll ?: this.isFilterAll
    }
  }

  /**
   * A null model is refused here; nullSafe() wrapping is needed to write JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SoccerLeagueModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("leagueid")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.name("isFilterAll")
    booleanAdapter.toJson(writer, value_.isFilterAll)
    writer.endObject()
  }
}
