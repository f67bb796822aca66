/*
 * Plays one ad video at a time in an ExoPlayer shown inside an inflated layout, and reports its
 * lifecycle to an AdProgressTrackListener and to Countly. load stores the ad and listener, creates
 * the player on first use, queues the media and starts a once-per-second main-thread tick that
 * logs progress and reveals the skip button. Natural end, a player error and a skip click all go
 * through onPlaybackFinish. It records the event, sends the ad callback, tells the listener and
 * stops the player, while destroy releases the player.
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.databinding.SecureAdplayerViewBinding
import com.syveria.android.sdk.model.AdDataModel

import timber.log.Timber

import java.util.concurrent.TimeUnit

class AdPlayerView : FrameLayout {

    /**
     * Inflating with attachToRoot true adds the layout as this view's child while the view is
     * being constructed.
     */
    private val binding: SecureAdplayerViewBinding = SecureAdplayerViewBinding.inflate(
        LayoutInflater.from(getContext()),
        this,
        true
    )

    /**
     * Null until the first load and again after destroy; load builds a new one in either case.
     */
    internal var player: ExoPlayer? = null
    internal var mUiUpdateHandler: Handler? = null

    private var adProgressTrackListener: AdProgressTrackListener? = null

    private var adDataModel: AdDataModel? = null

    private val timelineProgressHandler = TimelineProgressHandler()
    /**
     * Posted on mUiUpdateHandler, it reposts itself every second until something clears that
     * handler's messages.
     */
    private inner class TimelineProgressHandler() : Runnable {
        override fun run() {
            val duration: Long = player?.duration ?: 0
            val currentPosition: Long = player?.currentPosition ?: 0

            Timber.v("Timeline Progress: ${TimeUnit.MILLISECONDS.toSeconds(currentPosition)} of ${TimeUnit.MILLISECONDS.toSeconds(duration)}")

            // Reposting happens before the skip check, so the tick keeps running after the button
            // is shown.
            mUiUpdateHandler?.postDelayed(this, (1 * 1000).toLong())

            // toSeconds truncates, so 5999 ms gives 5 and the button stays hidden; it first
            // appears on a tick where the position is at least 6000 ms.
            if (TimeUnit.MILLISECONDS.toSeconds(currentPosition) > 5) {
                Timber.v("Enable skip ads")
                binding.btnAdSkip.visibility = View.VISIBLE
                binding.btnAdSkip.requestFocus()
            }
        }
    }

    fun isAdPlaying(): Boolean =
        player?.isPlaying == true

    fun load(
        adDataModel: AdDataModel,
        callback: AdProgressTrackListener
    ) {
        this.adDataModel = adDataModel

        this.adProgressTrackListener = callback

        setBackgroundColor(Color.BLACK)

        // The player and its listener are set up only once, so later load calls reuse them and
        // only replace the media item.
        if (player == null) {
            player = ExoPlayer.Builder(context).build()
            binding.playerView.player = player
            player?.addListener(object : Player.Listener {
                override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                    super.onMediaMetadataChanged(mediaMetadata)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_READY -> {
                            adProgressTrackListener?.onPlayerAdStart()
                        }

                        Player.STATE_ENDED -> {
                            // Ticks are cancelled before finishing so the skip button is not
                            // revealed again after the ad has ended.
                            this@AdPlayerView.mUiUpdateHandler?.removeCallbacksAndMessages(null)
                            onPlaybackFinish()
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    onPlaybackFinish()
                }
            })
            // With playWhenReady set, playback starts by itself once prepare reaches the ready
            // state.
            player?.playWhenReady = true
        }

        // Create a MediaItem of the Ad URL to play
        var videoUrl = (adDataModel.media.hlsUrl ?: adDataModel.media.mediaUrl).orEmpty()
        Timber.v("AdPlayer-Url: $videoUrl")
        val mediaItemBuilder = MediaItem.Builder().setUri(videoUrl)
        // Suffix match on the whole URL string: a.m3u8 or a.hls picks HLS, b.mpd picks DASH, and
        // anything else is treated as MP4.
        when {
            videoUrl.endsWith(".m3u8") || videoUrl.endsWith(".hls") -> {
                mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
            }
            videoUrl.endsWith(".mpd") -> {
                mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_MPD)
            }
            else -> {
                mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_MP4)
            }
        }
        val mediaItem = mediaItemBuilder.build()

        // Play the ad video
        player?.setMediaItem(mediaItem, true)
        player?.prepare()

        // Skip button stays hidden until the timeline handler enables it
        binding.btnAdSkip.apply {
            visibility = View.INVISIBLE
            isEnabled = true
            clearFocus()
            setOnClickListener {
                // Disabling first keeps a second tap from finishing the ad twice.
                binding.btnAdSkip.isEnabled = false
                this@AdPlayerView.mUiUpdateHandler?.removeCallbacksAndMessages(null)
                this@AdPlayerView.onPlaybackFinish()
            }
        }

        // Update player control/timer
        if (mUiUpdateHandler == null) {
            mUiUpdateHandler = Handler(Looper.getMainLooper())
        }
        // The first tick runs one second after load.
        mUiUpdateHandler?.postDelayed(timelineProgressHandler, 1000)

        // The impression is sent as soon as playback is queued, before the player reports ready.
        adDataModel.submitImpression(emptyMap())
    }

    private fun onPlaybackFinish() {
        Timber.v("AdPlayerView finished: Duration: ${player?.currentPosition} Total: ${player?.duration}")
        var totalDuration = player?.duration ?: 0
        var playedDuration = player?.currentPosition ?: 0

        // when played/skipped ad
        if (totalDuration > 0 && playedDuration >= totalDuration) {
            Countly.sharedInstance()?.events()?.recordEvent(
                "[CLY]_ADS",
                mapOf(
                    "segment" to "VideoView",
                    "duration" to (TimeUnit.MILLISECONDS.toSeconds(totalDuration)).toInt(),
                    "ad_uuid" to adDataModel?.uuid,
                    "location" to adDataModel?.adPlacementCode
                )
            )
        } else {
            Countly.sharedInstance()?.events()?.recordEvent(
                "[CLY]_ADS",
                mapOf(
                    "segment" to "VideoView",
                    "duration" to (TimeUnit.MILLISECONDS.toSeconds(playedDuration)).toInt(),
                    "ad_uuid" to adDataModel?.uuid,
                    "location" to adDataModel?.adPlacementCode
                )
            )
        }

        // Unlike the analytics event, the callback carries the played position in milliseconds, as
        // text.
        adDataModel?.submitCallback(mapOf("duration" to playedDuration.toString()))

        adProgressTrackListener?.onPlayerAdComplete()

        this@AdPlayerView.mUiUpdateHandler?.removeCallbacksAndMessages(null)

        // stop keeps the player instance for the next load; only destroy releases it.
        stop()
    }

    fun stop() {
        player?.stop()
    }

    /**
     * After destroy, the next load builds a fresh player and registers its listener again.
     */
    fun destroy() {
        mUiUpdateHandler?.removeCallbacksAndMessages(null)

        player?.release()
        player = null
    }

    constructor(context: Context) : this(context, null, 0) {
        initView(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?)
            : this(context, attributeSet, 0) {
        initView(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        initView(context, attributeSet)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
    }
}
