package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.User
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer of every sign-in call. A sign-up step that still needs the account's details gives
 * otpCodeToken instead of accessToken.
 */
@JsonClass(generateAdapter = true)
class AuthResponse(
    @Json(name = "access_token") val accessToken: String? = null,
    @Json(name = "auth") val auth: User? = null,
    @Json(name = "otp_code_token") val otpCodeToken: String? = null,
    @Json(name = "message") val message: String? = null
)
