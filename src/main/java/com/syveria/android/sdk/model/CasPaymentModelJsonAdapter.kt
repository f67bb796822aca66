/*
 * Converts CasPaymentModel to and from JSON. code and title are required strings, while
 * description and callback_results may be null or absent. Two String adapters are kept: one that
 * fails on null and one that passes null through. Parsing keeps the last value for a repeated key
 * and ignores unknown keys.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CasPaymentModelJsonAdapter(moshi: Moshi) : JsonAdapter<CasPaymentModel>() {
    private val options = JsonReader.Options.of("code", "title",
            "description", "callback_results")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "code")

    /**
     * Used only for description and callback_results, whose values may be JSON null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
            emptySet(), "description")
    /**
     * 37 = 21 + 15 for the type name + 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CasPaymentModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CasPaymentModel {
        var code: String? = null
        var title: String? = null
        var description: String? = null
        var callbackResults: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                // There is no null check here, so a null value and a missing key both leave the
                // field null and cannot be told apart.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> callbackResults = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only code and title can raise missingProperty; the optional fields are passed through as
        // read.
        return CasPaymentModel(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                callbackResults = callbackResults
        )
    }

    override fun toJson(writer: JsonWriter, value: CasPaymentModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        // The name is always written; whether a null value then appears as JSON null depends on
        // the writer's serializeNulls setting.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("callback_results")
        nullableStringAdapter.toJson(writer, value.callbackResults)
        writer.endObject()
    }
}
