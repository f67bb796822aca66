/*
 * Converts a MediaBroadcaster to and from a JSON object with the single optional key profile_path.
 * fromJson skips every other key and builds the object even when the key is absent, leaving the
 * path null. toJson always emits the key.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for MediaBroadcaster.
 */
class MediaBroadcasterJsonAdapter(moshi: Moshi) : JsonAdapter<MediaBroadcaster>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "profile_path"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "profilePath")

    override fun toString(): String = "GeneratedJsonAdapter(MediaBroadcaster)"

    override fun fromJson(reader: JsonReader): MediaBroadcaster {
        var profilePath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> profilePath = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A duplicate profile_path key keeps the last value read.
        return MediaBroadcaster(
            profilePath = profilePath
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaBroadcaster?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("profile_path")
        // A null path is written as JSON null, which the writer omits together with the name
        // unless serializeNulls is set.
        stringAdapter.toJson(writer, value.profilePath)
        writer.endObject()
    }
}
