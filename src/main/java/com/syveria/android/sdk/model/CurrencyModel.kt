/*
 * Holds an optional currency symbol; a missing currency_symbol key leaves it null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CurrencyModel(
    @Json(name = "currency_symbol") val currencySymbol: String? = null
)
