/*
 * Holds the day and date format strings; both keys are required and non-null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CasOmsDateFormat(
    @Json(name = "day_format") val dayFormat: String,
    @Json(name = "date_format") val dateFormat: String
)
