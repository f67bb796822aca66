/*
 * Token reply; message and mobile default to null, while token has no default.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenResponse(
  val message: String? = null,
  val mobile: String? = null,
  val token: String?,
)
