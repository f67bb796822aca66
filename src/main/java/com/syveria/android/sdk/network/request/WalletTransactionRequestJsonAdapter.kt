/*
 * Reads and writes WalletTransactionRequest as a JSON object of amount, type, sandbox and extra.
 * fromJson collects the four keys through the options table; amount, type and sandbox may be
 * absent or null and pass through as null, while a missing extra throws. toJson writes all four
 * keys every time, nulls included.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WalletTransactionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WalletTransactionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "type", "sandbox", "extra")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "amount")

    /**
     * Boxed Boolean, so sandbox can hold null as well as true or false.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sandbox")

    /**
     * extra is read as a map whose keys and values are both strings.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "extra")

    override fun toString(): String = "GeneratedJsonAdapter(WalletTransactionRequest)"

    override fun fromJson(reader: JsonReader): WalletTransactionRequest {
        var amount: String? = null
        var type: String? = null
        var sandbox: Boolean? = null
        var extra: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amount = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> sandbox = booleanAdapter.fromJson(reader)
                // Unknown keys are skipped, name first and then value; a repeated key keeps its
                // last value.
                3 -> extra = mapOfStringStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only extra is required: e.g. {"amount":"5"} fails with property extra missing, whereas
        // {"extra":{}} gives a request with null amount, type and sandbox.
        return WalletTransactionRequest(
            amount = amount,
            type = type,
            sandbox = sandbox,
            extra = extra ?: throw Util.missingProperty("extra", "extra", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WalletTransactionRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("sandbox")
        booleanAdapter.toJson(writer, value.sandbox)
        writer.name("extra")
        mapOfStringStringAdapter.toJson(writer, value.extra)
        writer.endObject()
    }
}
