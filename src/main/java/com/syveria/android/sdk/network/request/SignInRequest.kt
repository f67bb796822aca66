/*
 * Holds the sign-in request body. Moshi codegen builds SignInRequestJsonAdapter from these
 * annotations, so token is the only member that may be absent or null when read.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInRequest(

    @Json(name = "x_syveria_id")
    val x_syveria_id: String,

    @Json(name = "app_platform")
    val appPlatform: String,

    @Json(name = "app_version_code")
    val appVersionCode: Int,

    @Json(name = "app_version")
    val appVersion: String,

    @Json(name = "token")
    val token: String? = null,

    @Json(name = "device")
    val device : DeviceRequest,

)
