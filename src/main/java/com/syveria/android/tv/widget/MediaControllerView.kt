/*
 * Shows a TV playback overlay with play/pause, ten-second seek, track, subtitle and scale buttons,
 * a scrubbable time bar and metadata labels, all driving an attached PlayerEngine. Clicks reach
 * onClick, which either calls the engine or forwards to the MediaControllerListener, and then
 * calls hideAfterTimeout. updateProgress reads duration, position and buffered position from the
 * engine and refreshes the labels and the time bar. It also reports progress to the listener about
 * once a minute and reposts itself every second while the player state is not IDLE. Scrubbing sets
 * a dragging flag so those refreshes leave the thumb alone until the scrub ends with a seek.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.ui.TimeBar

import com.syveria.android.sdk.player.MediaControllerListener
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.widget.DismissalLayout
import com.syveria.android.tv.databinding.MediaControllerViewBinding
import com.syveria.resources.R

import java.util.Formatter
import java.util.Locale

class MediaControllerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    DismissalLayout(context, attrs, defStyleAttr), View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    private val binding = MediaControllerViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * stringForTime shares this builder with formatter and clears it before each format, so each
     * result holds only one time string.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    private var player: PlayerEngine? = null
    private var playerState: PlayerState? = null
    private var controllerListener: MediaControllerListener? = null
    /**
     * Receives scrub events from the time bar, and its Player.Listener callbacks each call
     * updateProgress.
     */
    private val componentListener: ComponentListener = ComponentListener()
    private val maxProgressBar = 100
    /**
     * True from onScrubStart to onScrubStop, and while it is set updateProgress does not write the
     * position label or the time bar position.
     */
    private var dragging = false
    /**
     * Threshold in seconds of played position: once the position passes it, the listener gets
     * controllerTimelineUpdate and the threshold moves 60 seconds past the current second.
     */
    private var progressUpdateSeconds = 60
    /**
     * A single Runnable instance lets removeCallbacks cancel whatever tick is already queued.
     */
    private val updateProgressAction = Runnable {
        updateProgress()
    }

    init {
        initPlaybackControls()
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

    }

    private fun initPlaybackControls() {
        binding.btnVr.setVisibility(View.GONE)
        binding.btnShuffle.setVisibility(View.GONE)
        binding.btnRepeatToggle.setVisibility(View.GONE)

        // Every focus gain or loss on a button calls hideAfterTimeout, so moving between buttons
        // keeps resetting the dismissal logic.
        val onFocusChangeListener = OnFocusChangeListener { _: View?, _: Boolean ->
            hideAfterTimeout()
        }

        // add focus listener to all buttons
        binding.btnPlay.onFocusChangeListener = onFocusChangeListener
        binding.btnPause.onFocusChangeListener = onFocusChangeListener
        binding.btnFastForward.onFocusChangeListener = onFocusChangeListener
        binding.btnRewind.onFocusChangeListener = onFocusChangeListener
        binding.btnNext.onFocusChangeListener = onFocusChangeListener
        binding.btnPrevious.onFocusChangeListener = onFocusChangeListener
        binding.btnAudioTrack.onFocusChangeListener = onFocusChangeListener
        binding.btnSubTitle.onFocusChangeListener = onFocusChangeListener
        binding.btnScale.onFocusChangeListener = onFocusChangeListener
        binding.btnNextMedia.onFocusChangeListener = onFocusChangeListener

        // add onclick listener
        binding.btnPlay.setOnClickListener(this)
        binding.btnPause.setOnClickListener(this)
        binding.btnFastForward.setOnClickListener(this)
        binding.btnRewind.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.btnPrevious.setOnClickListener(this)
        binding.btnAudioTrack.setOnClickListener(this)
        binding.btnSubTitle.setOnClickListener(this)
        binding.btnScale.setOnClickListener(this)
        binding.btnNextMedia.setOnClickListener(this)

        // set color to time bar
        binding.timeBar.setPlayedColor(resources.getColor(R.color.colorAccent))
        binding.timeBar.setBufferedColor(resources.getColor(R.color.slate_600))
        binding.timeBar.setUnplayedColor(resources.getColor(R.color.slate_800))
        binding.timeBar.setScrubberColor(resources.getColor(R.color.colorAccent))

        // add scrub listener to time bar
        binding.timeBar.addListener(componentListener)
    }

    /**
     * The listener receives minute-by-minute timeline updates and the audio track, subtitle and
     * scale presses.
     */
    fun setMediaController(listener: MediaControllerListener) {
        controllerListener = listener
    }

    private fun updateProgress() {
        // Returning here also skips the repost, so the one-second loop stops until setPlayer,
        // setPlayerState or resume runs it again.
        if (player == null || !isWindowAttached) {
            return
        }
        // TIME_UNSET and -1 mark unknown values, and the duration and position labels keep their
        // old text while these remain unknown.
        var duration: Long = C.TIME_UNSET
        var position: Long = -1L
        var bufferedPosition: Long = 0

        val player: PlayerEngine? = player

        player?.let {
            duration = it.duration()
            position = it.currentPosition()
            bufferedPosition = it.bufferedPosition()
        }

        if (duration != C.TIME_UNSET) {
            binding.textDuration.text = stringForTime(duration)
        }

        if (!dragging) {
            if (position != -1L && duration != C.TIME_UNSET) {
                binding.textCurrentPosition.text = stringForTime(position)

                // update player time bar
                binding.timeBar.setPosition(position)
                binding.timeBar.setDuration(duration)

                // For example, at position 125000 ms, playedSeconds is 125, which is above a
                // threshold of 60, so the listener is notified and the threshold becomes 185.
                val playedSeconds = position / 1000
                if (playedSeconds > progressUpdateSeconds) { // update after 60 seconds
                    progressUpdateSeconds = playedSeconds.toInt() + 60
                    controllerListener?.controllerTimelineUpdate(position, duration)
                }
            }
        }

        binding.timeBar.setBufferedPosition(bufferedPosition)

        // remove all pending timers
        removeCallbacks(updateProgressAction)

        // A state that has not been set yet (null) also keeps the loop running.
        if (playerState != PlayerState.IDLE) {
            postDelayed(updateProgressAction, 1000)
        }
    }

    fun controllerView(): MediaControllerViewBinding {
        return binding
    }

    private fun progressBarValue(position: Long): Int {
        val player = player
        val duration = if (player == null) 0L else player.duration()
        return if (duration > 0) ((position * maxProgressBar) / duration).toInt() else 0
    }

    private fun positionValue(progress: Int): Long {
        val player = player
        val duration = if (player == null) 0L else player.duration()
        return duration * progress / maxProgressBar
    }


    /**
     * Rounds to the nearest second: 59500 ms becomes "01:00" and 3723000 ms becomes "1:02:03".
     * Hours appear only from one hour up.
     */
    private fun stringForTime(timeMs: Long): String {
        val totalSeconds = (timeMs + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        formatBuilder.setLength(0)
        return if (hours > 0) formatter.format(
            "%d:%02d:%02d",
            hours,
            minutes,
            seconds
        ).toString() else formatter.format("%02d:%02d", minutes, seconds).toString()
    }

    /**
     * Schedules the first progress tick one second later and shows the pause button as if playback
     * were already running.
     */
    fun setPlayer(player: PlayerEngine?) {
        this.player = player
        postDelayed(updateProgressAction, 1000)
        onPlayPauseChanged(true)
    }

    /**
     * A new state triggers an immediate refresh, and IDLE stops further ticks from being posted.
     */
    fun setPlayerState(playerState: PlayerState) {
        this.playerState = playerState
        updateProgress()
    }

    /**
     * Title and sub_title are always assigned (null when the key is absent). The other labels are
     * only made visible, so a label shown earlier stays visible when a later map lacks its key.
     */
    fun setMeta(meta: Map<String, String?>) {
        // set meta data
        findViewById<TextView>(com.syveria.android.tv.R.id.exo_media_title).text = meta["title"]

        findViewById<TextView>(com.syveria.android.tv.R.id.exo_media_sub_title).text = meta["sub_title"]

        if (meta.containsKey("season")) {
            findViewById<TextView>(com.syveria.android.tv.R.id.textSeason).text = meta["season"]
            findViewById<TextView>(com.syveria.android.tv.R.id.textSeason).visibility = VISIBLE
            findViewById<TextView>(com.syveria.android.tv.R.id.textSeason).text = meta["season"]
        }

        if (meta.containsKey("rating")) {
            findViewById<TextView>(com.syveria.android.tv.R.id.textRating).text = meta["rating"]
            findViewById<TextView>(com.syveria.android.tv.R.id.textRating).visibility = VISIBLE
            findViewById<TextView>(com.syveria.android.tv.R.id.textRating).text = meta["rating"]
        }

        if (meta.containsKey("category")) {
            findViewById<TextView>(com.syveria.android.tv.R.id.textCategory).visibility = VISIBLE
            findViewById<TextView>(com.syveria.android.tv.R.id.textCategory).text = meta["category"]
        }

        if (meta.containsKey("date")) {
            binding.textDate.visibility = VISIBLE
            binding.textDate.text = meta["date"]
        }
    }

    /**
     * Only one of the two buttons is visible at a time, so the shown button always offers the
     * opposite of the current state.
     */
    fun onPlayPauseChanged(isPlaying: Boolean) {
        if (isPlaying) {
            binding.btnPlay.visibility = View.GONE
            binding.btnPause.visibility = View.VISIBLE
        } else {
            binding.btnPlay.visibility = View.VISIBLE
            binding.btnPause.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        if (v.id == com.syveria.android.tv.R.id.btnPlay) {
            player?.resume()
            onPlayPauseChanged(true)
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnPause) {
            player?.pause()
            onPlayPauseChanged(false)
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnFastForward) {
            // Only non-live streams move forward, by 10000 ms from the current position.
            if (player?.isLive() == false) {
                player?.seekTo(player!!.currentPosition() + 10000)
            }
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnRewind) {
            if (player?.isLive() == false && (player?.currentPosition()
                    ?: 0) > 10
            ) {
                // Clamped at zero, so rewinding from 4000 ms seeks to 0.
                player?.seekTo((player!!.currentPosition() - 10000).coerceAtLeast(0L))
            }
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnNext) {
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnPrevious) {
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnAudioTrack) {
            player?.let { controllerListener?.mediaAudioTrackPressed(it) }
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnSubTitle) {
            player?.let { controllerListener?.mediaSubTitlePressed(it) }
            hideAfterTimeout()
        } else if (v.id == com.syveria.android.tv.R.id.btnScale) {
            // The scale press is forwarded without the player.
            hideAfterTimeout()
            controllerListener?.onScalePressed()
        }
    }

    fun release() {
        // Cancels the queued tick, and resume restarts the loop through updateProgress.
        removeCallbacks(updateProgressAction)
    }

    fun resume() {
        updateProgress()
    }

    fun disable() {
        visibility = View.GONE

    }

    private inner class ComponentListener : Player.Listener, TimeBar.OnScrubListener,
        OnClickListener {

        // TimeBar.OnScrubListener implementation
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            dragging = true
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            // While dragging, this is the only place the position label changes, and it follows
            // the thumb.
            if (player != null)
                binding.textCurrentPosition.text = stringForTime(position)
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            // Clearing the flag lets the next tick write the position and time bar again after the
            // seek.
            dragging = false
            player?.seekTo(position)
        }

        // Player.Listener implementation
        override fun onPlaybackStateChanged(playbackState: Int) {
            // These callbacks refresh at once instead of waiting for the next one-second tick.
            updateProgress()
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            updateProgress()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updateProgress()
        }

        // View.OnClickListener implementation
        override fun onClick(view: View) {

        }
    }
}
