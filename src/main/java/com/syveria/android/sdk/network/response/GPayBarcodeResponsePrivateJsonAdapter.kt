/*
 * Reads and writes GPayBarcodeResponsePrivate as the one-key object {"qrdata": string or null},
 * used for the "private_data" value of GPayBarcodeResponse.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [GPayBarcodeResponsePrivate] model object.
 */
class GPayBarcodeResponsePrivateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GPayBarcodeResponsePrivate>() {
    /**
     * Only "qrdata" is listed, so selectName returns 0 for it and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qrdata")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "qrdata")

    override fun toString(): String = "GeneratedJsonAdapter(GPayBarcodeResponsePrivate)"

    override fun fromJson(reader: JsonReader): GPayBarcodeResponsePrivate {
        // Stays null when "qrdata" is missing, so {} reads as GPayBarcodeResponsePrivate(null).
        var qrdata: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> qrdata = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GPayBarcodeResponsePrivate(qrdata)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GPayBarcodeResponsePrivate?,
    ) {
        // Only a non-null value can be written here; to emit a JSON null, the caller uses
        // nullSafe(), which handles null before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qrdata")
        nullableStringAdapter.toJson(writer, value_.qrdata)
        writer.endObject()
    }
}
