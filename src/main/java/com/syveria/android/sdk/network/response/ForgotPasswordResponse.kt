/*
 * Holds a message and token read from JSON; token also carries a Gson name, so both Moshi and Gson
 * map it to "token".
 */
package com.syveria.android.sdk.network.response

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPasswordResponse(
    @Json(name = "message")
    val message: String?,
    @Json(name = "token")
    @SerializedName("token")
    val token: String?
)
