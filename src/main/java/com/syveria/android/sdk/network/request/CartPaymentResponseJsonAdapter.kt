/*
 * Converts CartPaymentResponse to and from JSON. Unlike the request adapters, neither field is
 * required, so reading never fails because of a missing or null key.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CartPaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CartPaymentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message",
        "payment_url")

    /**
     * A single nullable String adapter covers both fields, so a JSON null passes through as a
     * Kotlin null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(CartPaymentResponse)"

    override fun fromJson(reader: JsonReader): CartPaymentResponse {
        reader.beginObject()
        var message: String? = null
        var paymentUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so an absent key and an explicit null both leave
                // the field null; for example, {} yields message = null and paymentUrl = null.
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> paymentUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CartPaymentResponse(
            message = message,
            paymentUrl = paymentUrl
        )
    }

    /**
     * Both field values are passed to the adapter even when null; only a null response object
     * itself throws.
     */
    override fun toJson(writer: JsonWriter, value_: CartPaymentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("payment_url")
        nullableStringAdapter.toJson(writer, value_.paymentUrl)
        writer.endObject()
    }
}
