/*
 * Holds a content rating read from JSON as a restrict number, a name and a code.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContentRating(
    @Json(name = "restrict") val restrict: Int,
    @Json(name = "name") val name: String,
    @Json(name = "code") val code: String
)
