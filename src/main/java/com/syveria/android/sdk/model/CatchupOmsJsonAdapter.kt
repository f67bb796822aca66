/*
 * Converts CatchupOms to and from a JSON object with the required string keys api_url and token,
 * using one String adapter for both. fromJson returns only when both keys held non-null strings.
 * toJson writes them in the order api_url, then token.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CatchupOmsJsonAdapter(moshi: Moshi) : JsonAdapter<CatchupOms>() {
    /**
     * api_url maps to index 0 and token to 1; -1 marks any other key, whose name and value are
     * skipped.
     */
    private val options = JsonReader.Options.of("api_url", "token")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "apiUrl")
    /**
     * 32 = 21 for the prefix + 10 for the type name + 1.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CatchupOms").append(')')
    }

    override fun fromJson(reader: JsonReader): CatchupOms {
        var apiUrl: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    apiUrl = stringAdapter.fromJson(reader)
                    if (apiUrl == null) {
                        throw Util.unexpectedNull("apiUrl", "api_url", reader)
                    }
                }
                1 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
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
        // For example, an object holding only api_url reaches this point with token still null, so
        // missingProperty throws and names token and its key.
        return CatchupOms(
                apiUrl = apiUrl ?: throw Util.missingProperty("apiUrl", "api_url", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CatchupOms?) {
        // Null is refused here; wrap this adapter with nullSafe to write it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("api_url")
        stringAdapter.toJson(writer, value.apiUrl)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
