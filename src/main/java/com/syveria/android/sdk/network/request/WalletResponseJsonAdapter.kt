/*
 * Maps WalletResponse to and from a JSON object with the keys wallet and data. It hands each value
 * to an adapter that Moshi resolves once at construction. Neither key is required, so an empty
 * object yields both fields null, and unknown keys are skipped.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.UserWallet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [WalletResponse].
 */
class WalletResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("wallet", "data")

  private val nullableUserWalletAdapter: JsonAdapter<UserWallet?> = moshi.adapter(UserWallet::class.java, emptySet(), "wallet")

  /**
   * newParameterizedType builds the List<PaymentTransaction> type, so Moshi returns a list adapter
   * that reads each element with PaymentTransaction's adapter.
   */
  private val nullableListOfPaymentTransactionAdapter: JsonAdapter<List<PaymentTransaction>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java,
          PaymentTransaction::class.java), emptySet(), "data")

  /**
   * 36 is the exact result length: 21 for the prefix, 14 for WalletResponse and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("WalletResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): WalletResponse {
    var wallet: UserWallet? = null
    var data: List<PaymentTransaction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and an absent key both give a null wallet.
        0 -> wallet = nullableUserWalletAdapter.fromJson(reader)
        1 -> data = nullableListOfPaymentTransactionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missing-property checks are needed because both constructor parameters accept null.
    return WalletResponse(
        wallet = wallet,
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value: WalletResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wallet")
    nullableUserWalletAdapter.toJson(writer, value.wallet)
    writer.name("data")
    nullableListOfPaymentTransactionAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
