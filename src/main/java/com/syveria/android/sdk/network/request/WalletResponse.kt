/*
 * Pairs an optional user wallet with an optional list of payment transactions from JSON.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.UserWallet
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletResponse(
  val wallet: UserWallet?,
  val data: List<PaymentTransaction>?
)
