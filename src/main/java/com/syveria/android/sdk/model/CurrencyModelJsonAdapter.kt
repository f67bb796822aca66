/*
 * Reads and writes a CurrencyModel as a JSON object with the single optional key currency_symbol.
 * fromJson ignores every other key and requires nothing, so an empty object gives a model whose
 * symbol is null. toJson always emits the key through the shared String adapter.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for CurrencyModel.
 */
class CurrencyModelJsonAdapter(moshi: Moshi) : JsonAdapter<CurrencyModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currency_symbol"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currencySymbol")

    override fun toString(): String = "GeneratedJsonAdapter(CurrencyModel)"

    override fun fromJson(reader: JsonReader): CurrencyModel {
        var currencySymbol: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currencySymbol = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CurrencyModel(
            currencySymbol = currencySymbol
        )
    }

    override fun toJson(writer: JsonWriter, value: CurrencyModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency_symbol")
        // A null symbol is passed on as JSON null, which Moshi's writer drops along with the name
        // unless serializeNulls is enabled.
        stringAdapter.toJson(writer, value.currencySymbol)
        writer.endObject()
    }
}
