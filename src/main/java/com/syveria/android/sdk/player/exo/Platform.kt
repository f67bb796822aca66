/*
 * Declares two platform constants, OTT and IPTV.
 */
package com.syveria.android.sdk.player.exo

enum class Platform {
    OTT,
    IPTV
}
