/*
 * Checkout request pairing a cart token with a payment driver, both required strings.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartCheckoutRequest(
    @Json(name = "cart_token") val cartToken: String,
    @Json(name = "payment_driver") val paymentDriver: String
)
