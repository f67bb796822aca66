/*
 * Converts ad media JSON with the keys media_url, hls_url and mime_type to AdMedia and back. All
 * three are optional strings read through one shared String adapter. Reading matches each key by
 * its index in the options table. Writing emits all three keys in a fixed order and passes null
 * values on to the String adapter unchanged.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for AdMedia.
 */
class AdMediaJsonAdapter(moshi: Moshi) : JsonAdapter<AdMedia>() {
    /**
     * Index order here is the branch order in fromJson: 0 media_url, 1 hls_url, 2 mime_type.
     * Reordering one without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "media_url", "hls_url", "mime_type"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mediaUrl")

    override fun toString(): String = "GeneratedJsonAdapter(AdMedia)"

    override fun fromJson(reader: JsonReader): AdMedia {
        var mediaUrl: String? = null
        var hlsUrl: String? = null
        var mimeType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mediaUrl = stringAdapter.fromJson(reader)
                1 -> hlsUrl = stringAdapter.fromJson(reader)
                2 -> mimeType = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for a key not in options and does not consume it, so
                    // the name is skipped before its value. For example, {"size":3} is passed over
                    // and all fields stay null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdMedia(
            mediaUrl = mediaUrl,
            hlsUrl = hlsUrl,
            mimeType = mimeType
        )
    }

    override fun toJson(writer: JsonWriter, value: AdMedia?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media_url")
        stringAdapter.toJson(writer, value.mediaUrl)
        writer.name("hls_url")
        stringAdapter.toJson(writer, value.hlsUrl)
        writer.name("mime_type")
        stringAdapter.toJson(writer, value.mimeType)
        writer.endObject()
    }
}
