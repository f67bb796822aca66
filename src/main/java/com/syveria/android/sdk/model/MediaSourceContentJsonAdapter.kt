/*
 * Converts MediaSourceContent between JSON objects and Kotlin values. The object holds a url,
 * type, duration, subtitles, DRM details and string metadata. fromJson matches the nine keys by
 * their options index, decodes each one through a delegate adapter built once from Moshi, and then
 * constructs the object. url is the only required field. toJson writes all nine keys back in
 * options order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MediaSourceContentJsonAdapter(moshi: Moshi) : JsonAdapter<MediaSourceContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "url", "type", "duration", "sub_titles", "drm", "drm_content_id", "meta", "mime_type"
    )

    /**
     * Serves both id and duration, so duration is read as a Long, not an Int.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Serves url, type, drm_content_id and mime_type.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val listOfVideoSubTitleAdapter: JsonAdapter<List<VideoSubTitle>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoSubTitle::class.java), emptySet(), "subTitles")

    private val mediaDrmInfoAdapter: JsonAdapter<MediaDrmInfo?> =
        moshi.adapter(MediaDrmInfo::class.java, emptySet(), "drm")

    /**
     * A Map<String, String> type, so meta must be a JSON object. Each value goes through Moshi's
     * String adapter, and a nested object there fails to decode.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "meta")

    override fun toString(): String = "GeneratedJsonAdapter(MediaSourceContent)"

    override fun fromJson(reader: JsonReader): MediaSourceContent {
        var id: Long? = null
        var url: String? = null
        var type: String? = null
        var duration: Long? = null
        var subTitles: List<VideoSubTitle>? = null
        var drm: MediaDrmInfo? = null
        var drmContentId: String? = null
        var meta: Map<String, String>? = null
        var mimeType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> url = stringAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader)
                3 -> duration = longAdapter.fromJson(reader)
                4 -> subTitles = listOfVideoSubTitleAdapter.fromJson(reader)
                // drm and drm_content_id are read independently; nothing here requires one when
                // the other is present.
                5 -> drm = mediaDrmInfoAdapter.fromJson(reader)
                6 -> drmContentId = stringAdapter.fromJson(reader)
                7 -> meta = mapOfStringStringAdapter.fromJson(reader)
                8 -> mimeType = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys, such as a newly added field, are consumed and skipped without
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // url is the one required key. {"url": "u"} yields an object with every other field null,
        // while {"id": 4} throws a JsonDataException naming url and giving the reader path, even
        // though id was present.
        return MediaSourceContent(
            id = id,
            url = url ?: throw Util.missingProperty("url", "url", reader),
            type = type,
            duration = duration,
            subTitles = subTitles,
            drm = drm,
            drmContentId = drmContentId,
            meta = meta,
            mimeType = mimeType
        )
    }

    /**
     * Writes keys in options order, so id and url go out first whatever order the input had.
     */
    override fun toJson(writer: JsonWriter, value: MediaSourceContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("sub_titles")
        listOfVideoSubTitleAdapter.toJson(writer, value.subTitles)
        writer.name("drm")
        mediaDrmInfoAdapter.toJson(writer, value.drm)
        writer.name("drm_content_id")
        stringAdapter.toJson(writer, value.drmContentId)
        writer.name("meta")
        mapOfStringStringAdapter.toJson(writer, value.meta)
        writer.name("mime_type")
        stringAdapter.toJson(writer, value.mimeType)
        writer.endObject()
    }
}
