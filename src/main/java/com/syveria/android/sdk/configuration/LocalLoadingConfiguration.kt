/*
 * Holds an optional intro URL and an intro delay that defaults to zero.
 */
package com.syveria.android.sdk.configuration

class LocalLoadingConfiguration(
    val introUrl: String? = null,
    val introDelay: Int = 0
)
