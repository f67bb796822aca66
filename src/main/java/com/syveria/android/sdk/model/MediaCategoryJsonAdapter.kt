/*
 * Reads and writes MediaCategory as a JSON object with the keys id and name. fromJson matches keys
 * against the options table and decodes values through adapters taken from the Moshi instance. id
 * is required and name may be absent.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for MediaCategory.
 */
class MediaCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<MediaCategory>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name"
    )

    /**
     * Uses the boxed Long type so that a missing id stays null instead of becoming zero before the
     * check in fromJson.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(MediaCategory)"

    override fun fromJson(reader: JsonReader): MediaCategory {
        var id: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id": 5} yields MediaCategory(5, null), while {"name": "News"} throws a
        // JsonDataException that names id and gives the reader's path.
        return MediaCategory(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
