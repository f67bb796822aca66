/*
 * Pairs an optional title with an optional list of programmes, both read by Moshi from JSON.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EpgChannelProgramGroup constructor(
    @Json(name = "title") val title: String? = null,
    @Json(name = "programs") var programs: List<EpgChannelProgram>? = null,
)
