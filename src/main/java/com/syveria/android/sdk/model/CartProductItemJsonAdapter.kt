/*
 * Converts a cart product's JSON to CartProductItem and back, with all six keys required and
 * non-null. fromJson rejects an explicit null at the key where it appears with unexpectedNull.
 * After the object is closed, it rejects any key that never appeared with missingProperty.
 * product_code and id go through an Int adapter and the other four, cost included, through a
 * String adapter; toJson writes the six keys in options order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Every field of a cart product is required; the local isSelected and isSubscribed flags are
 * neither read nor written.
 */
class CartProductItemJsonAdapter(moshi: Moshi) : JsonAdapter<CartProductItem>() {
    /**
     * Indices 0 to 5 are the branch numbers in fromJson; cost at index 5 uses the String adapter.
     */
    private val options = JsonReader.Options.of("product_code", "id", "name", "description",
            "code", "cost")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "productCode")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(CartProductItem)"

    override fun fromJson(reader: JsonReader): CartProductItem {
        var productCode: Int? = null
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var code: String? = null
        var cost: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails here with the JSON path of its key. For example,
                // {"product_code":null} throws for product_code before any later key is read.
                0 -> productCode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("productCode", "product_code", reader)
                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                4 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                5 -> cost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each property is checked in declaration order, so when several keys are missing the
        // error names the first. For example, an object holding only name and cost fails for
        // productCode.
        return CartProductItem(
                productCode = productCode ?: throw Util.missingProperty("productCode", "product_code", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader),
                cost = cost ?: throw Util.missingProperty("cost", "cost", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CartProductItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_code")
        intAdapter.toJson(writer, value.productCode)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("cost")
        stringAdapter.toJson(writer, value.cost)
        writer.endObject()
    }
}
