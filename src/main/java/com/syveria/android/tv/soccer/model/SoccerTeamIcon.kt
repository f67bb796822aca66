/*
 * Wraps one nullable url string read from the JSON key url.
 */
package com.syveria.android.tv.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SoccerTeamIcon(@Json(name = "url") val url: String?)
