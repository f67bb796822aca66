/*
 * Converts CartProductRequest to and from a JSON object with the keys cart_token and products. The
 * String adapter and the List<CartProductItem> adapter are fetched from the Moshi instance once,
 * at construction, and fromJson and toJson both reuse them. Both fields are required, so an
 * explicit null or a missing key throws. toJson writes both keys in a fixed order.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.CartProductItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CartProductRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CartProductRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cart_token",
      "products")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cartToken")

  private val listOfCartProductItemAdapter: JsonAdapter<List<CartProductItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CartProductItem::class.java),
      emptySet(), "products")

  /**
   * The capacity of 40 is the exact output length: 21 characters of prefix, 18 for
   * CartProductRequest and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CartProductRequest").append(')') }

  override fun fromJson(reader: JsonReader): CartProductRequest {
    var cartToken: String? = null
    var products: List<CartProductItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options (0 or 1), or -1 for any other name. A
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> cartToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartToken",
            "cart_token", reader)

        1 -> products = listOfCartProductItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("products", "products", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run only after the whole object is read, so an absent key is reported
    // even when every other key was valid.
    return CartProductRequest(
        cartToken = cartToken ?: throw Util.missingProperty("cartToken", "cart_token",
            reader),
        products = products ?: throw Util.missingProperty("products", "products", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CartProductRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cart_token")
    stringAdapter.toJson(writer, value_.cartToken)
    writer.name("products")
    listOfCartProductItemAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
