/*
 * Holds a voucher code, platform and optional model name, mapped to snake_case JSON keys for
 * Moshi.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoucherRedeemRequest(
  @Json(name = "voucher_code") val voucher_code:String,
  @Json(name = "platform") val platform:String,
  @Json(name = "model_name") val modelName:String?
)
