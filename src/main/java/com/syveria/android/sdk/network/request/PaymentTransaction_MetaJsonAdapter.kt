/*
 * Converts PaymentTransaction.Meta to and from a JSON object with three optional string members,
 * through, transaction and title, all handled by one shared nullable string adapter. fromJson
 * matches each name it reads against the options table, and toJson writes the same three names in
 * a fixed order.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PaymentTransaction_MetaJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentTransaction.Meta>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is through, 1 is
     * transaction and 2 is title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("through", "transaction", "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "through")

    /**
     * A capacity of 45 is the exact length: 21 characters for the prefix, 23 for the type name and
     * 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("PaymentTransaction.Meta")
            append(')')
        }

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): PaymentTransaction.Meta {
        // A member that is absent or explicitly null leaves its local as null, and a repeated name
        // keeps the last value read.
        var through: String? = null
        var transaction: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> through = nullableStringAdapter.fromJson(reader)
                1 -> transaction = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentTransaction.Meta(
            through = through,
            transaction = transaction,
            title = title
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PaymentTransaction.Meta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("through")
        nullableStringAdapter.toJson(writer, value_.through)
        writer.name("transaction")
        nullableStringAdapter.toJson(writer, value_.transaction)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
