package com.syveria.android.sdk.player.engine

/**
 * An event a player engine sends to its listener.
 */
interface PKEvent {
    fun eventType(): PlayerEvent.Type

    fun interface RawListener {
        fun onEvent(event: PKEvent)
    }
}
