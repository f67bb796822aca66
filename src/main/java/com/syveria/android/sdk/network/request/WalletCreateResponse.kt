/*
 * Holds six whole-number amounts and codes read from JSON under snake_case keys; every field is a
 * non-null Long, so each key is required.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletCreateResponse(
  @Json(name = "trace_number") val traceNumber:Long,
  @Json(name = "product_code") val productCode:Long,
  @Json(name = "amount") val amount:Long,
  @Json(name = "grand_total") val grandTotal:Long,
  @Json(name = "platform_fees") val platformFees:Long,
  @Json(name = "vat_fees") val vatFees:Long
)
