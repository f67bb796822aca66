/*
 * Reads and writes GPayBarcodeResponseCode as a JSON object with string keys "rc" and "msg". It is
 * the adapter Moshi looks up by class name when GPayBarcodeResponseJsonAdapter asks for the
 * "resp_code" type.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [GPayBarcodeResponseCode] model object.
 */
class GPayBarcodeResponseCodeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GPayBarcodeResponseCode>() {
    /**
     * selectName returns 0 for "rc" and 1 for "msg", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rc", "msg")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "rc")

    override fun toString(): String = "GeneratedJsonAdapter(GPayBarcodeResponseCode)"

    override fun fromJson(reader: JsonReader): GPayBarcodeResponseCode {
        var rc: String? = null
        var msg: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rc = nullableStringAdapter.fromJson(reader)
                1 -> msg = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName gave -1 for a key not in options, so its name and whole value,
                    // even a nested array or object, are skipped; {"rc":"00","x":[1],"msg":"ok"}
                    // yields rc "00" and msg "ok".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GPayBarcodeResponseCode(rc, msg)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GPayBarcodeResponseCode?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written in this order, but Moshi's writer drops a key whose value
        // is null unless serializeNulls is on.
        writer.beginObject()
        writer.name("rc")
        nullableStringAdapter.toJson(writer, value_.rc)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }
}
