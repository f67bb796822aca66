/*
 * Converts account message JSON to CasMessageModel and back. read_at and created_at share one Date
 * adapter looked up from the given Moshi instance, so their text format is whatever that instance
 * registers for Date. data is read by the CasMessageData adapter. Only created_at is required; if
 * it is absent, the reader fails with missingProperty after the object closes.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * Moshi adapter for CasMessageModel.
 */
class CasMessageModelJsonAdapter(moshi: Moshi) : JsonAdapter<CasMessageModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag", "read_at", "created_at", "data"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tag")

    /**
     * One adapter serves both date keys, so they are read and written in the same format.
     */
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "readAt")

    private val casMessageDataAdapter: JsonAdapter<CasMessageData?> =
        moshi.adapter(CasMessageData::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(CasMessageModel)"

    override fun fromJson(reader: JsonReader): CasMessageModel {
        var tag: String? = null
        var readAt: Date? = null
        var createdAt: Date? = null
        var data: CasMessageData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader)
                1 -> readAt = dateAdapter.fromJson(reader)
                // If the Date adapter returns null for a JSON null, createdAt stays null and the
                // later check reports it as missing.
                2 -> createdAt = dateAdapter.fromJson(reader)
                3 -> data = casMessageDataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CasMessageModel(
            tag = tag,
            readAt = readAt,
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: CasMessageModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("read_at")
        // A null readAt is handed to the Date adapter, so how it is written depends on that
        // adapter.
        dateAdapter.toJson(writer, value.readAt)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("data")
        casMessageDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
