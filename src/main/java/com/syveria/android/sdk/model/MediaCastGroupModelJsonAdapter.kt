/*
 * Converts a MediaCastGroupModel, a named list of cast members, to and from JSON with the keys
 * name and data. The data array goes through a List adapter that reads each element with Moshi's
 * adapter for MediaCastModel. Neither key is required: name may stay null, while data falls back
 * to an empty list. toJson writes both keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for MediaCastGroupModel.
 */
class MediaCastGroupModelJsonAdapter(moshi: Moshi) : JsonAdapter<MediaCastGroupModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "data"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The parameterized type gives Moshi the element type that a plain List class literal lacks.
     */
    private val listOfMediaCastModelAdapter: JsonAdapter<List<MediaCastModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaCastModel::class.java), emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(MediaCastGroupModel)"

    override fun fromJson(reader: JsonReader): MediaCastGroupModel {
        var name: String? = null
        var data: List<MediaCastModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> data = listOfMediaCastModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // data ?: emptyList() reproduces the constructor default, so a missing or null data key
        // yields an empty list rather than null.
        return MediaCastGroupModel(
            name = name,
            data = data ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaCastGroupModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("data")
        listOfMediaCastModelAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
