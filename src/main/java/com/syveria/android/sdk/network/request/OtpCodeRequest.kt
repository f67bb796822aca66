package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A one-time code sent back with the token of the step that asked for it (mobile sign-in,
 * sign-up verification).
 */
@JsonClass(generateAdapter = true)
data class OtpCodeRequest(
    @Json(name = "device_model") val device_model: DeviceRequest,
    @Json(name = "access_token") val access_token: String?,
    @Json(name = "device_type") val device_type: String,
    @Json(name = "otp_code") val otp_code: String
)
