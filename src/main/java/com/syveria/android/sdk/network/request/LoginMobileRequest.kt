/*
 * Holds the JSON body for a mobile login: the country ISO and the phone code are required, and the
 * mobile number is optional and defaults to null.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LoginMobileRequest(

    /**
     * Country iso
     */
    @Json(name = "country_iso")
    val countryIso: String,

    /**
     * Country phone code
     */
    @Json(name = "country_phone_code")
    val countryPhoneNumber: String,

    /**
     * Phone number
     */
    @Json(name = "mobile")
    var mobile: String?=null


)
