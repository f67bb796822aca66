package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The account's details, sent with the token that the verified sign-up code gave.
 */
@JsonClass(generateAdapter = true)
data class SignUpDataRequest(
    @Json(name = "name") val name: String,
    @Json(name = "password") val password: String,
    @Json(name = "password_confirmation") val passwordConfirmation: String,
    @Json(name = "platform") val platform: String,
    @Json(name = "device") val device: DeviceRequest,
    @Json(name = "otp_code_token") val otpCodeToken: String?
)
