/*
 * Reads and writes VideoSubTitle as a JSON object with language and url, both strings through one
 * shared adapter and both required when reading; other keys are skipped.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoSubTitleJsonAdapter(moshi: Moshi) : JsonAdapter<VideoSubTitle>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "language", "url"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "language")

    override fun toString(): String = "GeneratedJsonAdapter(VideoSubTitle)"

    override fun fromJson(reader: JsonReader): VideoSubTitle {
        var language: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // selectName matches the exact key, so a differently cased key such as "Language"
                // falls to the skip branch.
                0 -> language = stringAdapter.fromJson(reader)
                1 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing or null language is reported before url because the arguments are checked in
        // order, so {"url":"x"} fails on language.
        return VideoSubTitle(
            language = language ?: throw Util.missingProperty("language", "language", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoSubTitle?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
