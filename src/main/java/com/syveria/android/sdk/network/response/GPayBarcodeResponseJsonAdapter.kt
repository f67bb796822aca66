/*
 * Maps GPayBarcodeResponse to JSON that holds two nested objects. The "resp_code" and
 * "private_data" values are each passed to the adapter Moshi supplies for that class, which reads
 * and writes that object's own keys. fromJson keeps the last value of a repeated key and skips
 * unknown keys. toJson writes the two nested objects in a fixed order.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [GPayBarcodeResponse] model object.
 */
class GPayBarcodeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GPayBarcodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resp_code", "private_data")

    /**
     * Built once when this adapter is constructed, so Moshi must already be able to supply an
     * adapter for GPayBarcodeResponseCode at that point; "respCode" only labels the field in
     * Moshi's error text.
     */
    private val nullableGPayBarcodeResponseCodeAdapter: JsonAdapter<GPayBarcodeResponseCode?> =
        moshi.adapter<GPayBarcodeResponseCode?>(
            GPayBarcodeResponseCode::class.java,
            emptySet(),
            "respCode",
        )
    private val nullableGPayBarcodeResponsePrivateAdapter: JsonAdapter<GPayBarcodeResponsePrivate?> =
        moshi.adapter<GPayBarcodeResponsePrivate?>(
            GPayBarcodeResponsePrivate::class.java,
            emptySet(),
            "privateData",
        )

    override fun toString(): String = "GeneratedJsonAdapter(GPayBarcodeResponse)"

    override fun fromJson(reader: JsonReader): GPayBarcodeResponse {
        var respCode: GPayBarcodeResponseCode? = null
        var privateData: GPayBarcodeResponsePrivate? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here sets respCode to null instead of failing, because Moshi's
                // adapters for these classes accept null. For example,
                // {"resp_code":null,"private_data":{"qrdata":"abc"}} gives a null respCode and a
                // privateData whose qrdata is "abc".
                0 -> respCode = nullableGPayBarcodeResponseCodeAdapter.fromJson(reader)
                1 -> privateData = nullableGPayBarcodeResponsePrivateAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its field null, so {} reads as
        // GPayBarcodeResponse(null, null).
        return GPayBarcodeResponse(respCode, privateData)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GPayBarcodeResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("resp_code")
        nullableGPayBarcodeResponseCodeAdapter.toJson(writer, value_.respCode)
        writer.name("private_data")
        nullableGPayBarcodeResponsePrivateAdapter.toJson(writer, value_.privateData)
        writer.endObject()
    }
}
