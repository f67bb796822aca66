/*
 * Request body that pairs a cart token with its product items, sent as the JSON keys cart_token
 * and products.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.CartProductItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartProductRequest(
    @Json(name = "cart_token") val cartToken: String,
    @Json(name = "products") val products: List<CartProductItem>
)
