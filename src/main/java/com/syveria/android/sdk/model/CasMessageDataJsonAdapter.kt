/*
 * Converts a message's data block, with the keys title and message, to CasMessageData and back.
 * Both are optional strings read through one shared String adapter. Keys may come in any order,
 * others are skipped, and an empty object gives both fields null. toJson always writes title, then
 * message.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for CasMessageData.
 */
class CasMessageDataJsonAdapter(moshi: Moshi) : JsonAdapter<CasMessageData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "message"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(CasMessageData)"

    override fun fromJson(reader: JsonReader): CasMessageData {
        var title: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value, whatever that value's type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built after endObject, which leaves the reader just past this object for
        // the enclosing adapter.
        return CasMessageData(
            title = title,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value: CasMessageData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
