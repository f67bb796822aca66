/*
 * Converts CasOmsLocale to and from a JSON object with four required keys. The two list fields
 * share one adapter for lists of NameValueModel, while date and currency each use the adapter
 * Moshi supplies for their type. fromJson collects values into local nullable variables and skips
 * unknown keys. It checks for missing keys only after endObject. toJson writes the keys in the
 * same order as options.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CasOmsLocaleJsonAdapter(moshi: Moshi) : JsonAdapter<CasOmsLocale>() {
    /**
     * Indices 0 to 3 follow this order, so the when branches below must be renumbered if a key is
     * added or moved.
     */
    private val options = JsonReader.Options.of("languages", "oms_languages",
            "date", "currency")

    /**
     * Built from a parameterized List type so that the element type NameValueModel is kept;
     * languages and oms_languages both use it.
     */
    private val listOfNameValueModelAdapter = moshi.adapter<List<NameValueModel>>(Types.newParameterizedType(List::class.java,
            NameValueModel::class.java), emptySet(), "languages")

    private val casOmsDateFormatAdapter = moshi.adapter<CasOmsDateFormat>(CasOmsDateFormat::class.java,
            emptySet(), "date")

    private val casOmsCurrencyAdapter = moshi.adapter<CasOmsCurrency>(CasOmsCurrency::class.java,
            emptySet(), "currency")
    /**
     * 34 = 21 for the prefix + 12 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CasOmsLocale").append(')')
    }

    override fun fromJson(reader: JsonReader): CasOmsLocale {
        var languages: List<NameValueModel>? = null
        var omsLanguages: List<NameValueModel>? = null
        var date: CasOmsDateFormat? = null
        var currency: CasOmsCurrency? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    languages = listOfNameValueModelAdapter.fromJson(reader)
                    // A null value fails at once with the JSON key in the error; the date and
                    // currency branches check in the same way.
                    if (languages == null) {
                        throw Util.unexpectedNull("languages", "languages", reader)
                    }
                }
                1 -> {
                    omsLanguages = listOfNameValueModelAdapter.fromJson(reader)
                    if (omsLanguages == null) {
                        throw Util.unexpectedNull("omsLanguages", "oms_languages", reader)
                    }
                }
                2 -> {
                    date = casOmsDateFormatAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                }
                3 -> {
                    currency = casOmsCurrencyAdapter.fromJson(reader)
                    if (currency == null) {
                        throw Util.unexpectedNull("currency", "currency", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties are checked in argument order. For example, an object holding only languages
        // and date fails on oms_languages, the first missing property tested.
        return CasOmsLocale(
                languages = languages ?: throw Util.missingProperty("languages", "languages", reader),
                omsLanguages = omsLanguages ?: throw
                Util.missingProperty("omsLanguages", "oms_languages", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CasOmsLocale?) {
        // A null value is refused rather than written as JSON null; callers that need null must go
        // through nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("languages")
        listOfNameValueModelAdapter.toJson(writer, value.languages)
        writer.name("oms_languages")
        listOfNameValueModelAdapter.toJson(writer, value.omsLanguages)
        writer.name("date")
        casOmsDateFormatAdapter.toJson(writer, value.date)
        writer.name("currency")
        casOmsCurrencyAdapter.toJson(writer, value.currency)
        writer.endObject()
    }
}
