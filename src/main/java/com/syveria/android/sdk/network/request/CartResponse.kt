/*
 * Cart shape returned to the client: a required token and price summary, plus payment methods and
 * products that may be absent or null.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.CartProductItem
import com.syveria.android.sdk.model.CasPaymentModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartResponse(
    @Json(name = "cart_token") val cartToken: String,
    @Json(name = "summary") val summary: CartSummary,
    @Json(name = "payments") val payments: List<CasPaymentModel>?,
    @Json(name = "products") val products: List<CartProductItem>?
)
