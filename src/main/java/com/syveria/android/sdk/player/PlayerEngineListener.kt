/*
 * Callbacks from a player engine for state changes, block-view visibility, events and decoder
 * problems; only the first two must be implemented.
 */
package com.syveria.android.sdk.player

import com.syveria.android.sdk.player.engine.PKEvent

interface PlayerEngineListener {
    fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState)
    fun onPlayerBlockViewUpdate(visible: Boolean)
    fun onPlayerEvent(event: PKEvent){}
    fun onPlayerDecoderCrashed(){}
    fun logDecoders(mimeType: String, codec: String){}
}
