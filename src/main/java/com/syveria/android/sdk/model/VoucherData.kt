package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the details of voucher data content.
 */
@JsonClass(generateAdapter = true)
data class VoucherData(
    @Json(name = "from")
    var from: String?,
    @Json(name = "message")
    var message: String?
) {

}
