/*
 * Defines the contract a concrete player implements: lifecycle calls, playback queries, track
 * selection and view sizing. Shared mutable state lives here for subclasses: scale mode, playback
 * state, current event, current item and the pending prepare job. Error recovery runs as a
 * coroutine tied to the container view's lifecycle. It reports the error and, for live channels,
 * restarts if playback has not recovered.
 */
package com.syveria.android.sdk.player

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syveria.android.sdk.player.engine.PlayerEvent
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.PlayerContentType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class PlayerEngine {

    abstract fun initPlayer(options: PlayerInitOption)
    abstract fun changeState(newState: PlayerState)
    abstract fun play(media: SecureMediaItem)
    abstract fun pause()
    abstract fun resume(prepare: Boolean = false)
    abstract fun restart()
    abstract fun destroy()
    abstract fun stop(clear: Boolean)

    abstract fun duration() : Long
    abstract fun currentPosition() : Long
    /**
     * Stops without clearing the media, then resumes with prepare left false, so the same item is
     * picked up again.
     */
    open fun forcePlayerReload(){
        stop(false)
        resume()
    }
    abstract fun isLive(): Boolean
    abstract fun isPlaying(): Boolean
    abstract fun isPlayerStopped(): Boolean
    abstract fun mediaItem(): SecureMediaItem?

    abstract fun seekTo(value: Long)

    abstract fun getPlayerContainerView(): View?
    abstract fun bufferedPosition(): Long
    abstract fun audioTracks(): List<PlayerEngineTrack>
    abstract fun videoTracks(): List<PlayerEngineTrack>
    abstract fun subtitleTracks(): List<PlayerEngineTrack>
    abstract fun selectAudioTrack(track: PlayerEngineTrack)
    abstract fun selectSubtitleTrack(track: PlayerEngineTrack)
    abstract fun selectVideoTrack(track: PlayerEngineTrack)
    open fun reattachedPlayer() {}

    abstract fun setResizeMode(value: String)

    abstract fun toggleMute(isMute: Boolean)

    /**
     * Whether the current media item is a UDP stream.
     * */
    open fun isUdpMediaItem(): Boolean = false

    /**
     * Every branch is empty, so the result is an empty map for any type, including unknown ones.
     */
    fun headers(type: String): Map<String, String?> {
        val headers = mutableMapOf<String, String>()
        when (type) {
            "catchup" -> {
            }

            "channel" -> {
            }

            "vod" -> {
            }
        }
        return headers.toMap()
    }

    var scaleMode: String = "fill"
    var playbackState: PlayerState = PlayerState.IDLE
    var currentEvent: PlayerEvent.Type? = null
    /**
     * Held so that a new playerErrorRetry call cancels the retry still pending from an earlier
     * error.
     */
    var mediaPrepareJob: Job? = null
    var currentMediaItem: SecureMediaItem? = null

    /**
     * Needs the container view to be in a view tree with a lifecycle owner; otherwise the job
     * becomes null and nothing is scheduled. Because the coroutine runs in lifecycleScope, it is
     * cancelled when that lifecycle is destroyed.
     */
    fun playerErrorRetry(errorCode: Int, playerOptions: PlayerInitOption) {
        Timber.tag("PlayerEngine").v("playerErrorRetry")
        mediaPrepareJob?.cancel()
        mediaPrepareJob = getPlayerContainerView()?.let {
            it.findViewTreeLifecycleOwner()?.let { lifecycle ->
                lifecycle.lifecycleScope.launch {
                    // The error is reported 3 s after the call, and the recovery check runs 5 s
                    // later, at 8 s.
                    delay(3000)
                    playerOptions.onPlayerErrorListener?.onPlayerError(PlayerEngineError(errorCode)) //call this if the player has an error

                    delay(5000)
                    // Other content types only get the error report.
                    if (playerOptions.contentType == PlayerContentType.CHANNEL) {
                        // only for live channels: restart if playback has not recovered
                        if (isPlaying().not()) {
                            Timber.tag("PlayerEngine").v("playerErrorRetry - restart")
                            restart()
                        }
                    }
                }
            }
        }
    }

    open fun setPlayerView(
        playerViewWidth: Int,
        playerViewHeight: Int
    ) {
        // Does nothing when the view is missing or has no layout params yet. Reassigning
        // layoutParams makes the view request a new layout, which changing the fields alone does
        // not do.
        val layoutParams = getPlayerContainerView()?.layoutParams
        if (layoutParams != null) {
            layoutParams.width = playerViewWidth
            layoutParams.height = playerViewHeight
            getPlayerContainerView()?.layoutParams = layoutParams
        }
    }
}
