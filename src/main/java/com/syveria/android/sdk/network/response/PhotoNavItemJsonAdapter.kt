/*
 * Converts PhotoNavItem to and from JSON; index is required, while url and thumbnail_url may be
 * missing or null. fromJson gathers values key by key and checks index only after the object
 * closes, and toJson writes the three keys in order.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhotoNavItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhotoNavItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("index", "url",
            "thumbnail_url")

    /**
     * The plain Int type means this adapter is not expected to accept a JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(PhotoNavItem)"

    override fun fromJson(reader: JsonReader): PhotoNavItem {
        reader.beginObject()
        var index: Int? = null
        var url: String? = null
        var thumbnailUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the adapter returns null, unexpectedNull raises an error that names index, so
                // {"index": null} fails and is reported differently from a missing key.
                0 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                        "index", reader)

                1 -> url = nullableStringAdapter.fromJson(reader)
                2 -> thumbnailUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key and its entire value are skipped, so extra fields from the
                    // server do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // index is still null only if the key never appeared, for example in {"url": "a"}, and
        // that case fails through missingProperty.
        return PhotoNavItem(
            index = index ?: throw Util.missingProperty("index", "index", reader),
            url = url,
            thumbnailUrl = thumbnailUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhotoNavItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail_url")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.endObject()
    }
}
