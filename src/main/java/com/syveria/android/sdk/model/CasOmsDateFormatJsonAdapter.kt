/*
 * Converts CasOmsDateFormat to and from a JSON object with the keys day_format and date_format,
 * both of which must be non-null strings. fromJson matches each key against options and reads its
 * value with the one shared String adapter. It builds the object only after the closing brace.
 * toJson writes both keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CasOmsDateFormatJsonAdapter(moshi: Moshi) : JsonAdapter<CasOmsDateFormat>() {
    /**
     * Key order sets the indices that selectName returns: day_format gives 0, date_format gives 1,
     * and any other name gives -1.
     */
    private val options = JsonReader.Options.of("day_format", "date_format")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "dayFormat")
    /**
     * Capacity 38 is the exact length: 21 characters for the prefix, 16 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CasOmsDateFormat").append(')')
    }

    override fun fromJson(reader: JsonReader): CasOmsDateFormat {
        var dayFormat: String? = null
        var dateFormat: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dayFormat = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, while a key that never appears is
                    // caught later by missingProperty; if a key is repeated, its last value is
                    // kept.
                    if (dayFormat == null) {
                        throw Util.unexpectedNull("dayFormat", "day_format", reader)
                    }
                }
                1 -> {
                    dateFormat = stringAdapter.fromJson(reader)
                    if (dateFormat == null) {
                        throw Util.unexpectedNull("dateFormat", "date_format", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CasOmsDateFormat(
                dayFormat = dayFormat ?: throw Util.missingProperty("dayFormat", "day_format", reader),
                dateFormat = dateFormat ?: throw Util.missingProperty("dateFormat", "date_format", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CasOmsDateFormat?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day_format")
        stringAdapter.toJson(writer, value.dayFormat)
        writer.name("date_format")
        stringAdapter.toJson(writer, value.dateFormat)
        writer.endObject()
    }
}
