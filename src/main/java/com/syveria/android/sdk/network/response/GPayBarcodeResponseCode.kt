/*
 * Result code pair read from "rc" and "msg", either of which may be absent or null.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPayBarcodeResponseCode(
    @Json(name = "rc") val rc: String?,
    @Json(name = "msg") val msg: String?,
)
