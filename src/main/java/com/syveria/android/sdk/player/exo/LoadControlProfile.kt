/*
 * Deprecated set of load-control profile names for live, latency-tiered, turbo and VOD playback.
 */
package com.syveria.android.sdk.player.exo

@Deprecated("LoadControlProfile replaced with PlayerLatency")
internal enum class LoadControlProfile {
    LIVE,
    LATENCY_LOW,
    LATENCY_MID,
    LATENCY_HIGH,
    LIVE_TURBO_MODE,
    VOD,
    NORMAL,
}
