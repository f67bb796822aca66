/*
 * Holds an optional result code under "resp_code" and optional private data under "private_data".
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPayBarcodeResponse(
    @Json(name = "resp_code") val respCode: GPayBarcodeResponseCode?,
    @Json(name = "private_data") val privateData: GPayBarcodeResponsePrivate?,
)
