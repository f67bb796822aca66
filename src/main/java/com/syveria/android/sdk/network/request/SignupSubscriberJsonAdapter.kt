/*
 * Converts SignupSubscriber to and from a JSON object through Moshi's streaming API. Every field
 * goes through one nullable String adapter, so no key is required, and unknown keys are skipped.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("CanSealJsonAdapter")
class SignupSubscriberJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignupSubscriber>() {
  /**
   * selectName returns the position in this list, so first_name maps to 0 and age to 4, matching
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "middle_name",
      "last_name", "genre", "age")

  /**
   * One adapter serves all five fields because each of them is a nullable String.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "firstName")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SignupSubscriber").append(')') }

  override fun fromJson(reader: JsonReader): SignupSubscriber {
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null
    var genre: String? = null
    var age: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> firstName = nullableStringAdapter.fromJson(reader)
        1 -> middleName = nullableStringAdapter.fromJson(reader)
        2 -> lastName = nullableStringAdapter.fromJson(reader)
        3 -> genre = nullableStringAdapter.fromJson(reader)
        // nextString also accepts JSON numbers, so an age sent as 42 is stored as the string "42".
        4 -> age = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the caller's reader is left just after this object.
    reader.endObject()
    return SignupSubscriber(
        firstName = firstName,
        middleName = middleName,
        lastName = lastName,
        genre = genre,
        age = age,
    )
  }

  override fun toJson(writer: JsonWriter, value: SignupSubscriber?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in the order first_name, middle_name, last_name, genre, age.
    writer.beginObject()
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("middle_name")
    nullableStringAdapter.toJson(writer, value.middleName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("genre")
    nullableStringAdapter.toJson(writer, value.genre)
    writer.name("age")
    nullableStringAdapter.toJson(writer, value.age)
    writer.endObject()
  }
}
