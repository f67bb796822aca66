/*
 * Converts MediaCastStream values to and from JSON objects with the keys title, stream_url,
 * backdrop_path and actor. fromJson checks each key against a fixed options table and hands the
 * value to a delegate adapter taken from Moshi at construction. It builds the object after the
 * closing brace. toJson writes the four keys back in a fixed order. Every field is optional, so an
 * object with any of the keys missing still yields a MediaCastStream.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for MediaCastStream.
 */
class MediaCastStreamJsonAdapter(moshi: Moshi) : JsonAdapter<MediaCastStream>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "stream_url", "backdrop_path", "actor"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val mediaCastModelAdapter: JsonAdapter<MediaCastModel?> =
        moshi.adapter(MediaCastModel::class.java, emptySet(), "actor")

    override fun toString(): String = "GeneratedJsonAdapter(MediaCastStream)"

    override fun fromJson(reader: JsonReader): MediaCastStream {
        var title: String? = null
        var streamUrl: String? = null
        var backdropPath: String? = null
        var actor: MediaCastModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options (title is 0, actor is 3) or -1 for
            // an unknown key. A key seen twice keeps its later value.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> streamUrl = stringAdapter.fromJson(reader)
                2 -> backdropPath = stringAdapter.fromJson(reader)
                3 -> actor = mediaCastModelAdapter.fromJson(reader)
                -1 -> {
                    // On -1 the name has not been consumed yet, so it is read here and then its
                    // whole value, nested or not, is skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaCastStream(
            title = title,
            streamUrl = streamUrl,
            backdropPath = backdropPath,
            actor = actor
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaCastStream?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("stream_url")
        stringAdapter.toJson(writer, value.streamUrl)
        writer.name("backdrop_path")
        stringAdapter.toJson(writer, value.backdropPath)
        writer.name("actor")
        mediaCastModelAdapter.toJson(writer, value.actor)
        writer.endObject()
    }
}
