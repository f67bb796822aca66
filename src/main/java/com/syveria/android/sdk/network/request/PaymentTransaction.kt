/*
 * Holds the optional meta block of one wallet history entry; an absent meta stays null.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One entry of the wallet's history (WalletResponse.data).
 */
class PaymentTransaction(
    @Json(name = "meta") val meta: Meta? = null
) {
    /**
     * Each Meta string defaults to null, so any subset of keys reads.
     */
    @JsonClass(generateAdapter = true)
    class Meta(
        @Json(name = "through") val through: String? = null,
        @Json(name = "transaction") val transaction: String? = null,
        @Json(name = "title") val title: String? = null
    )
}
