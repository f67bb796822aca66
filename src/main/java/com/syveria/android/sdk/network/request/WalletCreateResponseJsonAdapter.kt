/*
 * Reads and writes WalletCreateResponse as a JSON object of six numbers through one Long adapter
 * obtained from Moshi at construction. fromJson collects each value into a nullable local while
 * scanning keys in any order and skipping unknown ones. Only after the object closes does it check
 * that all six were seen, and then it builds the response. toJson emits the six keys in
 * declaration order. Reading fails on a null or absent value, or on one that is not a whole number
 * fitting in a Long.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [WalletCreateResponse].
 */
class WalletCreateResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletCreateResponse>() {
  /**
   * Each name's position is the when branch that handles it: trace_number is 0 and vat_fees is 5,
   * so the two lists must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trace_number", "product_code", "amount", "grand_total",
          "platform_fees", "vat_fees")

  /**
   * One adapter serves all six fields because they share the primitive long type.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.javaPrimitiveType!!,
      emptySet(), "traceNumber"
  )

  /**
   * Capacity 42 is the exact result length: 21 characters of prefix, 20 for WalletCreateResponse
   * and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("WalletCreateResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): WalletCreateResponse {
    var traceNumber: Long? = null
    var productCode: Long? = null
    var amount: Long? = null
    var grandTotal: Long? = null
    var platformFees: Long? = null
    var vatFees: Long? = null
    reader.beginObject()
    // Keys may arrive in any order, and a later duplicate overwrites an earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> traceNumber = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("traceNumber", "trace_number", reader)
        1 -> productCode = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("productCode", "product_code", reader)
        2 -> amount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        3 -> grandTotal = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grandTotal",
            "grand_total", reader)
        4 -> platformFees = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platformFees",
            "platform_fees", reader)
        5 -> vatFees = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vatFees",
            "vat_fees", reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          // skipValue discards a whole nested value, so an unknown object or array does not throw
          // the loop out of step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with every key but vat_fees passes the loop and then fails here with
    // a missing-property error naming vatFees and vat_fees.
    return WalletCreateResponse(
        traceNumber = traceNumber ?: throw Util.missingProperty("traceNumber", "trace_number", reader),
        productCode = productCode ?: throw Util.missingProperty("productCode", "product_code",
            reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        grandTotal = grandTotal ?: throw Util.missingProperty("grandTotal", "grand_total", reader),
        platformFees = platformFees ?: throw Util.missingProperty("platformFees", "platform_fees", reader),
        vatFees = vatFees ?: throw Util.missingProperty("vatFees", "vat_fees", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WalletCreateResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trace_number")
    longAdapter.toJson(writer, value.traceNumber)
    writer.name("product_code")
    longAdapter.toJson(writer, value.productCode)
    writer.name("amount")
    longAdapter.toJson(writer, value.amount)
    writer.name("grand_total")
    longAdapter.toJson(writer, value.grandTotal)
    writer.name("platform_fees")
    longAdapter.toJson(writer, value.platformFees)
    writer.name("vat_fees")
    longAdapter.toJson(writer, value.vatFees)
    writer.endObject()
  }
}
