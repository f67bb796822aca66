/*
 * Converts a ContentRating to and from a JSON object whose three keys, restrict, name and code,
 * are all required on read. Keys are matched against a precomputed option list, and unknown keys
 * are skipped. The constructor runs only after the whole object is consumed. toJson always writes
 * all three keys, with restrict as a number and the other two as strings.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentRatingJsonAdapter(moshi: Moshi) : JsonAdapter<ContentRating>() {
    private val options: JsonReader.Options = JsonReader.Options.of("restrict", "name", "code")

    /**
     * The boxed Integer type lets a JSON null come back as null, so it reaches the
     * missing-property check below.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "restrict")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(ContentRating)"

    override fun fromJson(reader: JsonReader): ContentRating {
        var restrict: Int? = null
        var name: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> restrict = intAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A duplicate key keeps its last value, and any field still null here, whether absent or
        // read as null, throws.
        return ContentRating(
            restrict = restrict ?: throw Util.missingProperty("restrict", "restrict", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentRating?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("restrict")
        intAdapter.toJson(writer, value.restrict)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}
