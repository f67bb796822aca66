/*
 * Reads and writes OmsWatermark as a JSON object through Moshi. Delegate adapters are looked up
 * once when the adapter is built and reused for every field of the same type. fromJson gathers
 * each known key into a local variable, skips unknown keys, and builds the object only after the
 * whole JSON object is consumed, so required fields are checked together at the end. toJson writes
 * all seven keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OmsWatermarkJsonAdapter(moshi: Moshi) : JsonAdapter<OmsWatermark>() {

    override fun toString(): String = "GeneratedJsonAdapter(OmsWatermark)"

    /**
     * selectName returns the index of a matched key in this list, or -1 for any other key, so the
     * order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "url", "offset", "alpha", "size", "position", "placements",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Shared by url and position; neither may be null, so fromJson turns a null result from it
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * One primitive float adapter serves offset, alpha and size.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "offset")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "placements",
        )

    override fun fromJson(reader: JsonReader): OmsWatermark {
        // Each local stays null until its key is seen, so null after the loop means the key was
        // absent; only name may stay null.
        var name: String? = null
        var url: String? = null
        var offset: Float? = null
        var alpha: Float? = null
        var size: Float? = null
        var position: String? = null
        var placements: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails here with unexpectedNull, while
                // a missing key fails after the loop with missingProperty, so the two errors tell
                // the cases apart.
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> offset = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
                3 -> alpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha", "alpha", reader)
                4 -> size = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                5 -> position = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "position", reader)
                6 -> placements = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placements", "placements", reader)
                -1 -> {
                    // skipName then skipValue drops an unknown key and its whole value, nested
                    // content included, which keeps the reader positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: an object with url, offset, alpha, size and position but no placements throws
        // missingProperty for placements even though everything else parsed.
        return OmsWatermark(
            name = name,
            url = url ?: throw Util.missingProperty("url", "url", reader),
            offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
            alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
            placements = placements ?: throw Util.missingProperty("placements", "placements", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: OmsWatermark?) {
        // The adapter does not accept null itself; callers must wrap it with nullSafe to write
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // name is written even when null; whether that null appears in the output depends on the
        // writer's serializeNulls setting.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("offset")
        floatAdapter.toJson(writer, value_.offset)
        writer.name("alpha")
        floatAdapter.toJson(writer, value_.alpha)
        writer.name("size")
        floatAdapter.toJson(writer, value_.size)
        writer.name("position")
        stringAdapter.toJson(writer, value_.position)
        writer.name("placements")
        listOfStringAdapter.toJson(writer, value_.placements)
        writer.endObject()
    }
}
