/*
 * Holds an optional API header key, which is null unless it is passed in at construction.
 */
package com.syveria.android.sdk.configuration

class SoccerCredential(
    val apiHeaderKey: String? = null
)
