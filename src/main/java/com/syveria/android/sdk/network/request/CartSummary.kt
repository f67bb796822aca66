/*
 * Four cart amounts held as doubles. The class stores them as given and computes none of them from
 * the others.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartSummary(
    @Json(name = "sub_total") val subTotal: Double,
    @Json(name = "discount") val discount: Double,
    @Json(name = "tax") val tax: Double,
    @Json(name = "total") val total: Double
)
