/*
 * Reads a currency block by consuming and discarding every key and value, then returns a
 * CasOmsCurrency, which holds no properties. Writing emits an empty object {}.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for CasOmsCurrency.
 */
class CasOmsCurrencyJsonAdapter(moshi: Moshi) : JsonAdapter<CasOmsCurrency>() {
    override fun toString(): String = "GeneratedJsonAdapter(CasOmsCurrency)"

    override fun fromJson(reader: JsonReader): CasOmsCurrency {
        reader.beginObject()
        while (reader.hasNext()) {
            // No options table is used: every name is skipped unread, and skipValue also passes
            // over nested objects and arrays.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return CasOmsCurrency()
    }

    override fun toJson(writer: JsonWriter, value: CasOmsCurrency?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
