package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer of calls that only report how they went.
 */
@JsonClass(generateAdapter = true)
class BaseResponse(
    @Json(name = "message") val message: String? = null
)
