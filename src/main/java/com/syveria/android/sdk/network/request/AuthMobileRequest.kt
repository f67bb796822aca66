/*
 * Phone login request whose keys are declared for both Gson and Moshi, so either library produces
 * the same JSON, and only mobile is required.
 */
package com.syveria.android.sdk.network.request

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthMobileRequest(
    @field:SerializedName("country_iso")
    @Json(name = "country_iso")
    val countryIso: String?,

    @field:SerializedName("country_phone_code")
    @Json(name = "country_phone_code")
    val countryPhoneCode: String?,

    @field:SerializedName("mobile")
    @Json(name = "mobile")
    val mobile: String
)
