/*
 * Converts UserWallet to and from JSON by hand. fromJson walks the object's keys once, matching
 * each against a fixed options table and filling two nullable locals, and builds the wallet only
 * after the object closes. toJson writes the same two keys in a fixed order, and both properties
 * go through one shared String adapter.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserWalletJsonAdapter(moshi: Moshi) : JsonAdapter<UserWallet>() {
    /**
     * Option indices 0 and 1 follow this order, which the when branches in fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("balance", "balance_float")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "balance")

    /**
     * Capacity 32 is the exact length of GeneratedJsonAdapter(UserWallet): 21 + 10 + 1.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("UserWallet").append(')')
    }

    override fun fromJson(reader: JsonReader): UserWallet {
        reader.beginObject()
        var balance: String? = null
        var balanceFloat: String? = null
        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the earlier value. An
            // explicit JSON null throws at once rather than being treated as missing.
            when (reader.selectName(options)) {
                0 -> balance = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance", reader)
                1 -> balanceFloat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balanceFloat", "balance_float", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be skipped so the reader stays positioned
                    // at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws here, so both keys are
        // required.
        return UserWallet(
            balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
            balanceFloat = balanceFloat ?: throw Util.missingProperty("balanceFloat", "balance_float", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserWallet?) {
        if (value_ == null) {
            // Null is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("balance")
        stringAdapter.toJson(writer, value_.balance)
        writer.name("balance_float")
        stringAdapter.toJson(writer, value_.balanceFloat)
        writer.endObject()
    }
}
