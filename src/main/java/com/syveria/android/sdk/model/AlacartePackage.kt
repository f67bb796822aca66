/*
 * Holds one package: id is required, the other fields are optional, and trial is false unless the
 * JSON says otherwise.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlacartePackage(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "cost_float") val costFloat: String? = null,
    @Json(name = "deactivation_date") val deactivationDate: String? = null,
    @Json(name = "trial") val trial: Boolean = false
)
