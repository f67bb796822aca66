/*
 * Holds one nullable login_url string, so an empty or null-valued JSON object still decodes.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileWebLoginResponse(
    val login_url: String?
)
