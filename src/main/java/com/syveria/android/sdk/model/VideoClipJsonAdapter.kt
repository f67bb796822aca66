/*
 * Converts VideoClip to and from a JSON object with eight keys: id goes through a boxed Long
 * adapter, official through a boxed Boolean adapter and the other six through one String adapter.
 * Only id is required when reading, so every other field may come back null, and keys outside the
 * list are skipped. toJson writes the eight keys in options order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoClipJsonAdapter(moshi: Moshi) : JsonAdapter<VideoClip>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "key", "site", "official", "thumbnail_url", "url", "type"
    )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The boxed Boolean adapter lets official stay null when the key is missing or null, which
     * keeps an unknown value apart from false.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "official")

    override fun toString(): String = "GeneratedJsonAdapter(VideoClip)"

    override fun fromJson(reader: JsonReader): VideoClip {
        var id: Long? = null
        var name: String? = null
        var key: String? = null
        var site: String? = null
        var official: Boolean? = null
        var thumbnailUrl: String? = null
        var url: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> key = stringAdapter.fromJson(reader)
                3 -> site = stringAdapter.fromJson(reader)
                // official accepts only JSON true or false; a string such as "true" makes the
                // adapter throw.
                4 -> official = booleanAdapter.fromJson(reader)
                5 -> thumbnailUrl = stringAdapter.fromJson(reader)
                6 -> url = stringAdapter.fromJson(reader)
                7 -> type = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For the input {"id":12,"key":"abc"} this passes id 12, key abc and null for the six
        // other fields; without id it throws missingProperty naming the key id.
        return VideoClip(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            key = key,
            site = site,
            official = official,
            thumbnailUrl = thumbnailUrl,
            url = url,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoClip?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields, such as an unknown official, reach the writer as JSON null, which it omits
        // along with the name unless it serializes nulls.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("site")
        stringAdapter.toJson(writer, value.site)
        writer.name("official")
        booleanAdapter.toJson(writer, value.official)
        writer.name("thumbnail_url")
        stringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
