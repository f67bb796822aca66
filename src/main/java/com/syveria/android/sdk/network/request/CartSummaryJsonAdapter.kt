/*
 * Maps CartSummary to and from a JSON object with four numeric keys: sub_total, discount, tax and
 * total. One primitive-double adapter from Moshi serves all four fields, and the subTotal name
 * passed when fetching it only labels the lookup. fromJson collects values into nullable locals
 * and builds the summary only after endObject, which requires every key to be present. toJson
 * writes the four values in a fixed order.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<CartSummary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sub_total", "discount", "tax",
      "total")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "subTotal")

  /**
   * 33 is the exact length: 21 for the prefix, 11 for CartSummary and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CartSummary").append(')') }

  override fun fromJson(reader: JsonReader): CartSummary {
    var subTotal: Double? = null
    var discount: Double? = null
    var tax: Double? = null
    var total: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order. Each index picks which local to fill, and a duplicate key
      // keeps its last value.
      when (reader.selectName(options)) {
        0 -> subTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTotal",
            "sub_total", reader)

        1 -> discount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discount",
            "discount", reader)

        2 -> tax = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tax", "tax",
            reader)

        3 -> total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
            "total", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The keys are checked in declaration order, so an object missing both tax and total reports
    // tax first.
    return CartSummary(
        subTotal = subTotal ?: throw Util.missingProperty("subTotal", "sub_total",
            reader),
        discount = discount ?: throw Util.missingProperty("discount", "discount",
            reader),
        tax = tax ?: throw Util.missingProperty("tax", "tax", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CartSummary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sub_total")
    doubleAdapter.toJson(writer, value_.subTotal)
    writer.name("discount")
    doubleAdapter.toJson(writer, value_.discount)
    writer.name("tax")
    doubleAdapter.toJson(writer, value_.tax)
    writer.name("total")
    doubleAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
