/*
 * Holds a login request body. App identity and version, password and device details are required,
 * while email, identifier, username and mobile default to null and can be reassigned.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each Json name sets the wire key for its property, such as mobile_no for mobile.
 */
@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "x_syveria_id")
    val x_syveria_id: String,
    @Json(name = "app_platform")
    val appPlatform: String,
    @Json(name = "app_version_code")
    val appVersionCode: Int,
    @Json(name = "app_version")
    val appVersion: String,
    @Json(name = "email")
    var email: String? = null,
    @Json(name = "identifier")
    var identifier: String? = null,
    @Json(name = "username")
    var username : String? = null,
    @Json(name = "mobile_no")
    var mobile : String? = null,
    @Json(name = "password")
    val password: String,
    @Json(name = "device")
    val device: DeviceRequest
)
