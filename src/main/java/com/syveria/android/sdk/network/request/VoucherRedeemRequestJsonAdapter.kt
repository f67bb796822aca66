/*
 * Converts VoucherRedeemRequest to and from JSON objects with Moshi. The constructor fetches the
 * String adapters once. fromJson walks the object's keys against a fixed name table and builds the
 * request only after the whole object is read. toJson writes the three keys in a fixed order.
 * voucher_code and platform must be present and non-null, while model_name may be absent or null.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [VoucherRedeemRequest].
 */
class VoucherRedeemRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VoucherRedeemRequest>() {
  /**
   * Each name's position is the when branch in fromJson that handles it, so reordering these names
   * changes which field a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("voucher_code", "platform", "model_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(), "voucher_code"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      emptySet(), "modelName"
  )

  /**
   * Capacity 42 is the exact result length: 21 characters of prefix, 20 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("VoucherRedeemRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): VoucherRedeemRequest {
    var voucherCode: String? = null
    var platform: String? = null
    var modelName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails here at once, and a repeated key overwrites the
        // earlier value.
        0 -> voucherCode = stringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("voucher_code", "voucher_code", reader)
        1 -> platform = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("platform", "platform", reader)
        // An absent key and an explicit null both leave modelName null.
        2 -> modelName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here with a missing-property error, unlike the
    // unexpected-null error raised inside the loop.
    return VoucherRedeemRequest(
        voucher_code = voucherCode ?: throw Util.missingProperty("voucher_code",
            "voucher_code", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        modelName = modelName
    )
  }

  override fun toJson(writer: JsonWriter, value: VoucherRedeemRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("voucher_code")
    stringAdapter.toJson(writer, value.voucher_code)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("model_name")
    // Whether a null model name appears in the output depends on the writer's serializeNulls
    // setting.
    nullableStringAdapter.toJson(writer, value.modelName)
    writer.endObject()
  }
}
