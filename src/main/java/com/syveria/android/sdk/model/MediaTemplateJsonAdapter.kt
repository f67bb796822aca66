/*
 * Converts MediaTemplate to and from JSON with Moshi. fromJson walks one JSON object, matches each
 * key against a prebuilt options table and collects values in locals before building the object,
 * while toJson writes the three keys in a fixed order. A single nullable String adapter handles
 * every field.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaTemplate>() {
    /**
     * The key order here sets the indexes that selectName returns, so the 0, 1 and 2 branches in
     * fromJson must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ppv_description_msg",
            "ppv_activation_msg", "package_activation_msg")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "payPerViewMsg")

    /**
     * The capacity 35 is the exact length of the text built here,
     * GeneratedJsonAdapter(MediaTemplate).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MediaTemplate").append(')')
    }

    /**
     * A key missing from the input leaves its field null, and a key that appears twice keeps the
     * last value read.
     */
    override fun fromJson(reader: JsonReader): MediaTemplate {
        var payPerViewMsg: String? = null
        var payPerViewActivationMsg: String? = null
        var packageActivationMsg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    payPerViewMsg = nullableStringAdapter.fromJson(reader)

                }
                1 -> {
                    payPerViewActivationMsg = nullableStringAdapter.fromJson(reader)

                }
                2 -> {
                    packageActivationMsg = nullableStringAdapter.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaTemplate(
            payPerViewMsg = payPerViewMsg,
            payPerViewActivationMsg = payPerViewActivationMsg,
            packageActivationMsg = packageActivationMsg
        )
    }

    /**
     * Null fields are not skipped here; each one is handed as null to the string adapter after its
     * name is written.
     */
    override fun toJson(writer: JsonWriter, value: MediaTemplate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ppv_description_msg")
        nullableStringAdapter.toJson(writer, value.payPerViewMsg)

        writer.name("ppv_activation_msg")
        nullableStringAdapter.toJson(writer, value.payPerViewActivationMsg)

        writer.name("package_activation_msg")
        nullableStringAdapter.toJson(writer, value.packageActivationMsg)

        writer.endObject()
    }
}
