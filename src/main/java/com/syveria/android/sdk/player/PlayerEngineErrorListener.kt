package com.syveria.android.sdk.player

import com.syveria.android.sdk.player.ui.SecureVideoView

/**
 * PlayerError listener to be notified when error occurs
 */
interface PlayerEngineErrorListener {

    /**
     * videoView defaults to null, and PlayerEngine.playerErrorRetry reports without one.
     */
    fun onPlayerError(error: PlayerEngineError, videoView: SecureVideoView? = null)
}
