/*
 * Cart payment reply with an optional message and an optional payment URL, either of which may be
 * null.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartPaymentResponse(
    @Json(name = "message") val message: String?,
    @Json(name = "payment_url") val paymentUrl: String?
)
