package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the details and configuration of a voucher.
 *
 * Maps voucher-related information such as voucher identifiers, validity dates, usage limits,
 * and additional data or message linked to the voucher.
 */
@JsonClass(generateAdapter = true)
class Voucher {
    /**
     * Every field is nullable and defaulted, so an empty object yields a Voucher with all fields
     * null.
     */
    @Json(name = "id")
    var id: Int? = null

    @Json(name = "name")
    var name: String? = null

    @Json(name = "code")
    var code: String? = null

    @Json(name = "type")
    var type: String? = null

    /**
     * Dates are kept as raw strings; no format is checked during parsing.
     */
    @Json(name = "valid_from")
    var validFrom: String? = null

    @Json(name = "valid_to")
    var validTo: String? = null

    @Json(name = "max_redeems")
    var maxRedeems: Int? = null

    @Json(name = "is_active")
    var isActive: Boolean? = null

    @Json(name = "created_at")
    var createdAt: String? = null

    @Json(name = "data")
    var voucherData: VoucherData?= null
}
