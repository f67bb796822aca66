/*
 * Converts an EpgChannelProgram, an entry with a channel id and start and stop times, to and from
 * a JSON object with eleven snake_case keys. fromJson reads the keys in any order into nullable
 * locals and skips unknown keys. After the closing brace it requires only id, start_at and
 * stop_at, and the rest may be absent. Strings share one adapter, channel_id uses a Long adapter,
 * and the two times use the Date adapter that the Moshi instance must supply. toJson writes every
 * key in option-list order, mapping camelCase properties to their JSON names.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class EpgChannelProgramJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelProgram>() {
    /**
     * Positions 0 to 10 here must match the when branches in fromJson, and inserting a key in the
     * middle shifts every index after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ulid", "channel_id", "title", "sub_title", "content", "category", "icon", "rating", "start_at", "stop_at")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The boxed Long lets an absent or null channel_id stay null, which the constructor accepts.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "channelId")

    /**
     * Moshi has no built-in adapter for java.util.Date, so building this adapter fails unless the
     * Moshi passed in has one registered. That adapter alone decides which time format is
     * accepted.
     */
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "startAt")

    override fun toString(): String = "GeneratedJsonAdapter(EpgChannelProgram)"

    override fun fromJson(reader: JsonReader): EpgChannelProgram {
        var id: String? = null
        var ulid: String? = null
        var channelId: Long? = null
        var title: String? = null
        var subTitle: String? = null
        var content: String? = null
        var category: String? = null
        var icon: String? = null
        var rating: String? = null
        var startAt: Date? = null
        var stopAt: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> ulid = stringAdapter.fromJson(reader)
                2 -> channelId = longAdapter.fromJson(reader)
                3 -> title = stringAdapter.fromJson(reader)
                4 -> subTitle = stringAdapter.fromJson(reader)
                5 -> content = stringAdapter.fromJson(reader)
                6 -> category = stringAdapter.fromJson(reader)
                7 -> icon = stringAdapter.fromJson(reader)
                8 -> rating = stringAdapter.fromJson(reader)
                9 -> startAt = dateAdapter.fromJson(reader)
                10 -> stopAt = dateAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // missingProperty gets both the property name and the JSON name, for example startAt and
        // start_at, so the error shows the key that the payload lacked.
        return EpgChannelProgram(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            ulid = ulid,
            channelId = channelId,
            title = title,
            subTitle = subTitle,
            content = content,
            category = category,
            icon = icon,
            rating = rating,
            startAt = startAt ?: throw Util.missingProperty("startAt", "start_at", reader),
            stopAt = stopAt ?: throw Util.missingProperty("stopAt", "stop_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EpgChannelProgram?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("ulid")
        stringAdapter.toJson(writer, value.ulid)
        writer.name("channel_id")
        longAdapter.toJson(writer, value.channelId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("sub_title")
        stringAdapter.toJson(writer, value.subTitle)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("rating")
        stringAdapter.toJson(writer, value.rating)
        writer.name("start_at")
        dateAdapter.toJson(writer, value.startAt)
        writer.name("stop_at")
        dateAdapter.toJson(writer, value.stopAt)
        writer.endObject()
    }
}
