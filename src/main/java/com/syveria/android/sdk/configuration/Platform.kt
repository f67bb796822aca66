/*
 * Two delivery platforms that every AppProperties instance must declare.
 */
package com.syveria.android.sdk.configuration

enum class Platform {
    OTT,
    IPTV
}
