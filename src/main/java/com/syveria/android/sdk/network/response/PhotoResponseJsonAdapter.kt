/*
 * Converts PhotoResponse to and from a JSON object with the keys data, total, message, page and
 * limit, all optional. fromJson reads keys in any order into locals, hands the data array to a
 * List<MediaPhoto> adapter, and builds the response after the object closes. toJson writes the
 * five keys in a fixed order.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PhotoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhotoResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "total", "message",
            "page", "limit")

    /**
     * Types.newParameterizedType keeps the MediaPhoto element type, so each list item is decoded
     * by Moshi's adapter for MediaPhoto rather than as an untyped map.
     */
    private val nullableListOfMediaPhotoAdapter: JsonAdapter<List<MediaPhoto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaPhoto::class.java),
                emptySet(), "data")

    /**
     * total, page and limit share this adapter, and its boxed type lets each of them be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "total")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(PhotoResponse)"

    override fun fromJson(reader: JsonReader): PhotoResponse {
        reader.beginObject()
        var data: List<MediaPhoto>? = null
        var total: Int? = null
        var message: String? = null
        var page: Int? = null
        var limit: Int? = null
        while (reader.hasNext()) {
            // The indices follow the order of options, so "page" is 3 and "limit" is 4; any
            // unlisted key gives -1.
            when (reader.selectName(options)) {
                0 -> data = nullableListOfMediaPhotoAdapter.fromJson(reader)
                1 -> total = nullableIntAdapter.fromJson(reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
                3 -> page = nullableIntAdapter.fromJson(reader)
                4 -> limit = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was absent, for example no "message", leaves that argument null.
        return PhotoResponse(
            data = data,
            total = total,
            message = message,
            page = page,
            limit = limit,
        )
    }

    /**
     * A null response throws; wrap the adapter in nullSafe() to allow one. A null data list is
     * handed to the list adapter like any other value.
     */
    override fun toJson(writer: JsonWriter, value_: PhotoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfMediaPhotoAdapter.toJson(writer, value_.data)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value_.page)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value_.limit)
        writer.endObject()
    }
}
