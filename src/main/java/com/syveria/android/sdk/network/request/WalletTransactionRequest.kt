/*
 * Holds optional amount, type and sandbox values plus a non-null map of string extras.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WalletTransactionRequest(
    val amount:String?,
    val type:String?,
    val sandbox:Boolean?,
    val extra: Map<String,String>
)
