/*
 * Callback receiving each player state transition, old then new.
 */
package com.syveria.android.sdk.player

internal interface PlayerStateChangeListener {

    fun onStateChanged(
        oldState: PlayerState,
        newState: PlayerState
    )
}
