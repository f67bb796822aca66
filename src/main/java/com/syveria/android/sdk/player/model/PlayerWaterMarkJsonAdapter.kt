/*
 * Converts PlayerWaterMark to and from a JSON object with Moshi, using a String adapter for
 * position and url and a Float adapter for size, offset and alpha. fromJson collects each field
 * into a nullable local as names arrive in any order, and builds the object only after the JSON
 * object closes. toJson writes all five fields in a fixed order.
 */
package com.syveria.android.sdk.player.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayerWaterMarkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerWaterMark>() {

    /**
     * The position of each name in this list is the index selectName returns, so the when branches
     * in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "position",
            "size",
            "offset",
            "url",
            "alpha"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "position")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "size")

    override fun toString() =
            "GeneratedJsonAdapter(PlayerWaterMark)"

    override fun fromJson(reader: JsonReader): PlayerWaterMark {
        var position: String? = null
        var size: Float? = null
        var offset: Float? = null
        var url: String? = null
        var alpha: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while a key that never
                // appears is caught after the loop by missingProperty.
                0 -> position = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("position", "position", reader)
                1 -> size = floatAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("size", "size", reader)
                2 -> offset = floatAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("offset", "offset", reader)
                3 -> url = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("url", "url", reader)
                4 -> alpha = floatAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("alpha", "alpha", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required, and a duplicate key keeps the last value read. For example,
        // {"position":"top","size":1} throws missingProperty for offset, the first absent argument
        // evaluated.
        return PlayerWaterMark(
                position = position ?: throw Util.missingProperty("position", "position", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlayerWaterMark?) {
        // Null is rejected rather than written as JSON null; the message points to nullSafe() for
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        stringAdapter.toJson(writer, value_.position)
        writer.name("size")
        floatAdapter.toJson(writer, value_.size)
        writer.name("offset")
        floatAdapter.toJson(writer, value_.offset)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("alpha")
        floatAdapter.toJson(writer, value_.alpha)
        writer.endObject()
    }
}
