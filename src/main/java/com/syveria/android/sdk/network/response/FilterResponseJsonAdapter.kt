/*
 * Maps FilterResponse to and from a JSON object with Moshi. Each list field gets its own adapter
 * built from a parameterised List type, so the element adapters come from the same Moshi instance.
 * fromJson never fails on a missing key because every field is nullable. toJson writes the four
 * keys in the same order as the options list.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LanguageModel
import com.syveria.android.sdk.model.MediaCountry
import com.syveria.android.sdk.model.NameValueModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused", "BooleanMethodIsAlwaysInverted", "RedundantVisibilityModifier", "ConvertSecondaryConstructorToPrimary", "ReplaceJavaStaticMethodWithKotlinAnalog", "IntroduceWhenSubject", "KotlinRedundantDiagnosticSuppress", "RedundantIf", "UseExpressionBody", "ClassName")
public class FilterResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FilterResponse>() {
  /**
   * selectName returns the index within this list, which the when branches in fromJson rely on; a
   * new key needs both an entry here and a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("languages", "ratings",
      "countries", "years")

  private val nullableListOfLanguageModelAdapter: JsonAdapter<List<LanguageModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LanguageModel::class.java),
      emptySet(), "languages")

  private val nullableListOfNameValueModelAdapter: JsonAdapter<List<NameValueModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NameValueModel::class.java),
      emptySet(), "ratings")

  private val nullableListOfMediaCountryAdapter: JsonAdapter<List<MediaCountry>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaCountry::class.java),
      emptySet(), "countries")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "years")

  /**
   * 36 is 21 prefix characters plus 14 for the class name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FilterResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): FilterResponse {
    var languages: List<LanguageModel>? = null
    var ratings: List<NameValueModel>? = null
    var countries: List<MediaCountry>? = null
    var years: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> languages = nullableListOfLanguageModelAdapter.fromJson(reader)
        1 -> ratings = nullableListOfNameValueModelAdapter.fromJson(reader)
        2 -> countries = nullableListOfMediaCountryAdapter.fromJson(reader)
        3 -> years = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested arrays and objects, so the next
          // hasNext call lands on the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FilterResponse(
        languages = languages,
        ratings = ratings,
        countries = countries,
        years = years
    )
  }

  /**
   * A null response is an error here rather than a JSON null; a nullSafe() wrapper writes null
   * itself and does not pass null into this method.
   */
  override fun toJson(writer: JsonWriter, `value`: FilterResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("languages")
    nullableListOfLanguageModelAdapter.toJson(writer, `value`.languages)
    writer.name("ratings")
    nullableListOfNameValueModelAdapter.toJson(writer, `value`.ratings)
    writer.name("countries")
    nullableListOfMediaCountryAdapter.toJson(writer, `value`.countries)
    writer.name("years")
    nullableListOfStringAdapter.toJson(writer, `value`.years)
    writer.endObject()
  }
}
