/*
 * Receives ad playback events; start and error default to doing nothing, so implementers only
 * supply progress and completion.
 */
package com.syveria.android.sdk.player.ui

interface AdProgressTrackListener {
    fun onPlayerAdProgress(progress: Int)

    fun onPlayerAdComplete()

    fun onPlayerAdStart() {
        // do nothing
    }

    fun onPlayerAdErrorException(throwable: Throwable) {
        // do nothing
    }
}
