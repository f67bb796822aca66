/*
 * Holds a language's code, name and English name; englishName defaults to name when left out.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LanguageModel(
    @Json(name = "code") val code: String,
    @Json(name = "name") val name: String,
    @Json(name = "english_name") val englishName: String = name
)
