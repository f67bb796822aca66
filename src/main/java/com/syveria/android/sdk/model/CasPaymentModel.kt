package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A payment driver. callbackResults is the text whose presence in a loaded URL marks the payment
 * as done.
 */
@JsonClass(generateAdapter = true)
class CasPaymentModel(
    @Json(name = "code") val code: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "callback_results") val callbackResults: String? = null
)
