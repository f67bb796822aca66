/*
 * Reads and writes CartResponse as a JSON object keyed cart_token, summary, payments and products.
 * One delegate adapter per field is fetched from Moshi when this adapter is built, so the Moshi
 * instance must be able to resolve CartSummary, CasPaymentModel and CartProductItem. cart_token
 * and summary are required, and an explicit null or an absent key for either one throws. payments
 * and products stay null when they are missing or null in the JSON.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.CartProductItem
import com.syveria.android.sdk.model.CasPaymentModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CartResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CartResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cart_token",
      "summary", "payments", "products")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cartToken")

  private val cartSummaryAdapter: JsonAdapter<CartSummary> = moshi.adapter(CartSummary::class.java,
      emptySet(), "summary")

  private val nullableListOfCasPaymentModelAdapter: JsonAdapter<List<CasPaymentModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CasPaymentModel::class.java),
      emptySet(), "payments")

  private val nullableListOfCartProductItemAdapter: JsonAdapter<List<CartProductItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CartProductItem::class.java),
      emptySet(), "products")

  /**
   * 34 is the exact length of the result: 21 for the prefix, 12 for CartResponse and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CartResponse").append(')') }

  override fun fromJson(reader: JsonReader): CartResponse {
    var cartToken: String? = null
    var summary: CartSummary? = null
    var payments: List<CasPaymentModel>? = null
    var products: List<CartProductItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 0 to 3 follow the order of the names given to options. -1 means an unrecognized
      // name, which is skipped along with its value, so extra fields don't make parsing fail.
      when (reader.selectName(options)) {
        0 -> cartToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartToken",
            "cart_token", reader)

        1 -> summary = cartSummaryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("summary", "summary", reader)

        // There is no null check here. An explicit JSON null leaves payments null, the same as
        // omitting the key.
        2 -> payments = nullableListOfCasPaymentModelAdapter.fromJson(reader)

        3 -> products = nullableListOfCartProductItemAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CartResponse(
        cartToken = cartToken ?: throw Util.missingProperty("cartToken", "cart_token",
            reader),
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
        payments = payments,
        products = products
    )
  }

  /**
   * All four names are written in declaration order. A null payments or products value is passed
   * straight to its list adapter rather than skipped here.
   */
  override fun toJson(writer: JsonWriter, value_: CartResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cart_token")
    stringAdapter.toJson(writer, value_.cartToken)
    writer.name("summary")
    cartSummaryAdapter.toJson(writer, value_.summary)
    writer.name("payments")
    nullableListOfCasPaymentModelAdapter.toJson(writer, value_.payments)
    writer.name("products")
    nullableListOfCartProductItemAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
