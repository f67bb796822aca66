/*
 * Carries a build's version name, numeric code and preset timestamp string.
 */
package com.syveria.android.sdk.configuration

class BuildConfiguration(
    val version: String,
    val code: Int,
    val dateTime: String = "Jun 12, 2026 10:32 am"
)
