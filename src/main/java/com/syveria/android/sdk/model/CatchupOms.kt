/*
 * Holds an API URL and a token, both required strings from JSON.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CatchupOms(
    @Json(name = "api_url") var apiUrl: String,
    @Json(name = "token") var token: String
)
