package com.syveria.android.sdk.player

/**
 * Abstractions and models to be able to interact with player engines, exposing common data to the consumer of the sdk.
 *
 * PlayerEngine - the main SDK component responsible for loading and playing the media.
 */

/**
 * holds the player engine error (if happens).
 */
class PlayerEngineError(val errorCode: Int? = null, val message: String? = null, val exception: Throwable? = null, var extra: Map<String, String>? = null)
