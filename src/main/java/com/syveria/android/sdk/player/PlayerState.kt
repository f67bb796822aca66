package com.syveria.android.sdk.player

/**
 * The state a player engine is in, reported to its listeners on each change.
 */
enum class PlayerState {
    IDLE,
    LOADING,
    READY,
    BUFFERING,
    END,
    AD_PLAYING,
    AD_STOPPED
}
