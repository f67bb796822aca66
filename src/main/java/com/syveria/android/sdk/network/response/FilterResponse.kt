/*
 * Carries filter option lists from a JSON object; each of the four keys matches its property name
 * and may be missing or null, leaving that list null.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LanguageModel
import com.syveria.android.sdk.model.MediaCountry
import com.syveria.android.sdk.model.NameValueModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterResponse(
    @Json(name = "languages")
    val languages: List<LanguageModel>?,
    @Json(name = "ratings")
    val ratings: List<NameValueModel>?,
    @Json(name = "countries")
    val countries: List<MediaCountry>?,
    @Json(name = "years")
    val years: List<String>?,
)
