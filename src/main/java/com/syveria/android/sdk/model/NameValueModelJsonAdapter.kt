/*
 * Reads and writes a NameValueModel as {"name": ..., "value": ...}, with both strings going
 * through one String adapter. Both keys are required when reading, and unknown keys are skipped.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NameValueModelJsonAdapter(moshi: Moshi) : JsonAdapter<NameValueModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(NameValueModel)"

    override fun fromJson(reader: JsonReader): NameValueModel {
        var name: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are checked after the object closes, so {"name":"a"} fails on value, and
        // {"value":null,"name":"a"} fails the same way because a JSON null also leaves the local
        // null.
        return NameValueModel(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            value = value ?: throw Util.missingProperty("value", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NameValueModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("value")
        // value.value is the model's value field, while value itself is the non-null model checked
        // above.
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
