/*
 * Reads and writes app store entries as AppStoreModel: id is required, while name, icon,
 * updated_at and the nested meta are optional. updated_at is parsed by whatever Date adapter the
 * given Moshi instance provides. meta goes to the AppStoreMetaModel adapter, which applies its own
 * required-field checks to the nested object. fromJson gathers values in local variables and
 * builds the model after endObject.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * Moshi adapter for AppStoreModel.
 */
class AppStoreModelJsonAdapter(moshi: Moshi) : JsonAdapter<AppStoreModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "updated_at", "meta", "icon"
    )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "updatedAt")

    private val metaAdapter: JsonAdapter<AppStoreMetaModel?> =
        moshi.adapter(AppStoreMetaModel::class.java, emptySet(), "meta")

    override fun toString(): String = "GeneratedJsonAdapter(AppStoreModel)"

    override fun fromJson(reader: JsonReader): AppStoreModel {
        var id: Long? = null
        var name: String? = null
        var updatedAt: Date? = null
        var meta: AppStoreMetaModel? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id fails at once with unexpectedNull, while an absent id fails
                // later with missingProperty after the object is closed.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> updatedAt = dateAdapter.fromJson(reader)
                // A failure inside the nested meta object, such as a missing version, propagates
                // out of this call, and no AppStoreModel is built.
                3 -> meta = metaAdapter.fromJson(reader)
                4 -> icon = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction waits until endObject so every key has been seen, in whatever order the
        // server sends them.
        return AppStoreModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            updatedAt = updatedAt,
            meta = meta,
            icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, value: AppStoreModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
