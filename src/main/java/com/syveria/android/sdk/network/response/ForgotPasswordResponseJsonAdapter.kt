/*
 * Converts ForgotPasswordResponse to and from a JSON object with optional "message" and "token"
 * strings. fromJson matches each key to an index in options and reads its value with the shared
 * string adapter. toJson writes both keys in a fixed order through that same adapter.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [ForgotPasswordResponse] model object.
 */
class ForgotPasswordResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ForgotPasswordResponse>() {
    /**
     * selectName returns 0 for "message" and 1 for "token", which are the branch numbers in
     * fromJson, so reordering these names means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "token")

    /**
     * One String? adapter serves both fields, and "message" only names the field in Moshi's error
     * text.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(ForgotPasswordResponse)"

    override fun fromJson(reader: JsonReader): ForgotPasswordResponse {
        var message: String? = null
        var token: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> token = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key leaves its field null, and if a key repeats, its last value wins.
        return ForgotPasswordResponse(message, token)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ForgotPasswordResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
