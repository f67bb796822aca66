/*
 * Mutable holder for the api_url, token and subscription values read from JSON.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VodOmsModel(
    @Json(name = "api_url") var apiUrl: String,
    @Json(name = "token") var token: String,
    @Json(name="subscription") var subscription: Boolean
)
