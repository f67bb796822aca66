/*
 * Converts CartCheckoutRequest to and from JSON with the same read-then-build pattern: both string
 * fields are collected by key index, unknown keys are skipped, and the object is built after the
 * closing brace.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartCheckoutRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CartCheckoutRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cart_token",
        "payment_driver")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "cartToken")

    override fun toString(): String = "GeneratedJsonAdapter(CartCheckoutRequest)"

    /**
     * Key order in the input does not matter, and a repeated cart_token or payment_driver keeps
     * the last value.
     */
    override fun fromJson(reader: JsonReader): CartCheckoutRequest {
        reader.beginObject()
        var cartToken: String? = null
        var paymentDriver: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for cart_token and 1 for payment_driver, matching the option
            // list, and -1 for any other key.
            when (reader.selectName(options)) {
                0 -> cartToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cartToken", "cart_token", reader)

                1 -> paymentDriver = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("paymentDriver", "payment_driver", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either field is absent, missingProperty throws here; an explicit null was already
        // rejected inside the loop.
        return CartCheckoutRequest(
            cartToken = cartToken ?: throw Util.missingProperty("cartToken", "cart_token", reader),
            paymentDriver = paymentDriver ?: throw Util.missingProperty("paymentDriver",
                "payment_driver", reader)
        )
    }

    /**
     * Writes cart_token, then payment_driver; a null value throws unless the adapter is wrapped
     * with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: CartCheckoutRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cart_token")
        stringAdapter.toJson(writer, value_.cartToken)
        writer.name("payment_driver")
        stringAdapter.toJson(writer, value_.paymentDriver)
        writer.endObject()
    }
}
