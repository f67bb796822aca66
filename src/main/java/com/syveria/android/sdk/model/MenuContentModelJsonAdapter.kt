/*
 * Converts MenuContentModel to and from JSON with nine keys: a Long adapter handles id, one String
 * adapter handles the six text keys, an Int adapter handles priority and the MenuContentMeta
 * adapter handles the nested meta object. fromJson collects values into nullable locals, then
 * requires id, name and type and defaults priority to 0. So {"id":3,"name":"TV","type":"app"}
 * gives priority 0 and null icon, fallbackUrl, url, platform and meta. toJson writes the nine
 * names in options order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for MenuContentModel.
 */
class MenuContentModelJsonAdapter(moshi: Moshi) : JsonAdapter<MenuContentModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "icon", "fallback_url", "type", "url", "platform", "priority", "meta"
    )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "priority")

    /**
     * Nested meta objects are read and written by whatever adapter moshi provides for
     * MenuContentMeta.
     */
    private val menuContentMetaAdapter: JsonAdapter<MenuContentMeta?> =
        moshi.adapter(MenuContentMeta::class.java, emptySet(), "meta")

    override fun toString(): String = "GeneratedJsonAdapter(MenuContentModel)"

    override fun fromJson(reader: JsonReader): MenuContentModel {
        var id: Long? = null
        var name: String? = null
        var icon: String? = null
        var fallbackUrl: String? = null
        var type: String? = null
        var url: String? = null
        var platform: String? = null
        var priority: Int? = null
        var meta: MenuContentMeta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> icon = stringAdapter.fromJson(reader)
                3 -> fallbackUrl = stringAdapter.fromJson(reader)
                4 -> type = stringAdapter.fromJson(reader)
                5 -> url = stringAdapter.fromJson(reader)
                6 -> platform = stringAdapter.fromJson(reader)
                // priority stays null when the key is missing or null, and the constructor call
                // below turns that into 0; a value such as 2.5 makes the Int adapter throw.
                7 -> priority = intAdapter.fromJson(reader)
                8 -> meta = menuContentMetaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so an object missing both name and type reports name
        // first.
        return MenuContentModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            icon = icon,
            fallbackUrl = fallbackUrl,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            url = url,
            platform = platform,
            priority = priority ?: 0,
            meta = meta
        )
    }

    override fun toJson(writer: JsonWriter, value: MenuContentModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("fallback_url")
        stringAdapter.toJson(writer, value.fallbackUrl)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("priority")
        // priority is a non-null Int on the model, so this always writes a number, 0 when the JSON
        // had none.
        intAdapter.toJson(writer, value.priority)
        writer.name("meta")
        menuContentMetaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
