/*
 * Drives the SecureVideoView's loading indicator and recovers playback when player state
 * transitions signal a stall. The single Job in bufferQueue holds delayed work launched on the
 * view's lifecycle scope, and most later transitions cancel or replace it, so delayed spinners and
 * reloads usually fire only if no newer state arrives first.
 */
package com.syveria.android.sdk.player.exo

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.ui.SecureVideoView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ExoPlayerLiveStateListener(private val videoView: SecureVideoView) : PlayerStateChangeListener {

    /**
     * Stays null when the view has no lifecycle owner, because every launch goes through
     * findViewTreeLifecycleOwner.
     */
    var bufferQueue: Job? = null

    override fun onStateChanged(
        oldState: PlayerState,
        newState: PlayerState
    ) {
        // The branch needs a non-null engine, since a null engine makes the comparison with false
        // fail.
        if (oldState == PlayerState.READY && newState == PlayerState.IDLE && videoView?.engine()?.isPlayerStopped() == false) {
            // restart the player when the state became idle.
            Timber.v("Restart the playback when became ideal.")
            bufferQueue = videoView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                (videoView?.engine() as? SecurePlayer)?.forcePlayerReload()
            }
            return
        } else {
            // Any state other than BUFFERING cancels pending work; a spinner scheduled on
            // BUFFERING never shows if READY follows within 2 seconds.
            if (newState != PlayerState.BUFFERING) {
                bufferQueue?.cancel()
            }
        }

        val engine = (videoView?.engine() as? SecurePlayer)

        // Only UDP items get this reload path, and the return skips the generic buffering spinner
        // below.
        if (engine?.isUdpMediaItem() == true && oldState == PlayerState.READY && newState == PlayerState.BUFFERING) {
            // UDP stream stalled while buffering: reload the player after a short delay and resume.
            bufferQueue = videoView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                delay(2000)
                engine.forcePlayerReload()
                videoView.resume()
            }
            return
        }

        when (newState) {
            PlayerState.BUFFERING -> {
                bufferQueue?.cancel()
                bufferQueue = videoView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    // Rebuffers shorter than 2 seconds show no spinner.
                    delay(2000)
                    // simply loading the player
                    videoView.loading(true)
                }
            }

            PlayerState.LOADING -> bufferQueue = videoView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // give quick initialization and start the loading interval
                delay(1000)
                videoView.loading(true)
            }

            // READY always clears the spinner and shows the video, but the block view is hidden
            // only under the channel setting.
            PlayerState.READY -> {
                // reset visibility
                videoView?.loading(false)
                videoView?.videoView(true)
                if (SharedManager.local.channelConfiguration.usePlaybackErrorDrawable) {
                    videoView?.hideBlockView()
                }
            }
            else -> {}
        }
    }
}
