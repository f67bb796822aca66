/*
 * Request body for an account profile, with four required values that the generated Moshi adapter
 * maps to snake_case JSON keys.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountProfileForm(
    @Json(name = "name")
    val name: String,
    @Json(name = "is_kids")
    val isKids: Boolean,
    @Json(name = "parental_lock")
    val parentalLock: Boolean,
    @Json(name = "content_rating")
    val contentRating: String
)
