/*
 * Optionally carries a player-engine error listener; null when none is given.
 */
package com.syveria.android.sdk.configuration

import com.syveria.android.sdk.player.PlayerEngineErrorListener

class LocalCallbackListener(
    val onPlayerEngineErrorListener: PlayerEngineErrorListener? = null
)
