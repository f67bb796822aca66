/*
 * Converts MediaThumbnail to and from a JSON object with the keys media_url and thumb_url, and
 * reads and writes both through one shared String adapter. fromJson gathers values into local
 * variables while it scans the keys, then builds the object. It fails when media_url is absent or
 * null, while thumb stays optional.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<MediaThumbnail>() {
    /**
     * The position of each name in this list is the when branch in fromJson that handles it, so
     * reordering the list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("media_url", "thumb_url")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mediaUrl")

    override fun toString(): String = "GeneratedJsonAdapter(MediaThumbnail)"

    override fun fromJson(reader: JsonReader): MediaThumbnail {
        var mediaUrl: String? = null
        var thumb: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mediaUrl = stringAdapter.fromJson(reader)
                1 -> thumb = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key such as "width" is skipped along with its value, and a
                    // repeated key keeps the last value read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaThumbnail(
            mediaUrl = mediaUrl ?: throw Util.missingProperty("mediaUrl", "media_url", reader),
            thumb = thumb
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaThumbnail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media_url")
        stringAdapter.toJson(writer, value.mediaUrl)
        writer.name("thumb_url")
        stringAdapter.toJson(writer, value.thumb)
        writer.endObject()
    }
}
