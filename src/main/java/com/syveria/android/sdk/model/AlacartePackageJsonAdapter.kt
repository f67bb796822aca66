/*
 * Reads and writes AlacartePackage JSON using boxed Long and Boolean adapters (javaObjectType), so
 * id and trial can be held as null while keys are read. Each known key's value goes to a local
 * variable. After the object is closed, a missing id fails with the reader's path, and a missing
 * trial falls back to false. toJson writes all six keys in the order of the options table.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for AlacartePackage.
 */
class AlacartePackageJsonAdapter(moshi: Moshi) : JsonAdapter<AlacartePackage>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "code", "cost_float", "deactivation_date", "trial"
    )

    /**
     * With the boxed adapter, a JSON null id reads as null and is then rejected by the
     * missing-property check rather than stored.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "trial")

    override fun toString(): String = "GeneratedJsonAdapter(AlacartePackage)"

    override fun fromJson(reader: JsonReader): AlacartePackage {
        var id: Long? = null
        var name: String? = null
        var code: String? = null
        var costFloat: String? = null
        var deactivationDate: String? = null
        var trial: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> costFloat = stringAdapter.fromJson(reader)
                4 -> deactivationDate = stringAdapter.fromJson(reader)
                // An explicit null for trial also leaves the variable null, so
                // {"id":1,"trial":null} builds trial = false.
                5 -> trial = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required-field check runs only here, after endObject, so a missing id is reported
        // even when every other key parsed. For example, {"name":"x"} throws from missingProperty.
        return AlacartePackage(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            code = code,
            costFloat = costFloat,
            deactivationDate = deactivationDate,
            trial = trial ?: false
        )
    }

    override fun toJson(writer: JsonWriter, value: AlacartePackage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("cost_float")
        stringAdapter.toJson(writer, value.costFloat)
        writer.name("deactivation_date")
        stringAdapter.toJson(writer, value.deactivationDate)
        writer.name("trial")
        booleanAdapter.toJson(writer, value.trial)
        writer.endObject()
    }
}
