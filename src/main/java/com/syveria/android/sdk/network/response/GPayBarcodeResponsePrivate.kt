/*
 * Holds the optional "qrdata" string from a barcode response's private block.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPayBarcodeResponsePrivate(
    @Json(name = "qrdata") val qrdata: String?,
)
