/*
 * Plays one fixed MP4 in a themed dialog through ExoPlayer and reports playback milestones to an
 * optional ProgressListener. onViewCreated builds the player, attaches it to the layout's player
 * view, sets the media item and a state listener, then prepares with playWhenReady so playback
 * begins as soon as it is ready. Once media metadata arrives, a main-thread Handler starts a
 * once-per-second runnable that logs position and duration; reaching the ended state clears that
 * handler and signals completion. The player is stopped on pause, prepared again on resume, and
 * released together with pending callbacks and the binding when the view is destroyed.
 */
package com.syveria.android.tv.media

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.tv.databinding.PlayerLayoutBinding
import com.syveria.resources.R
import java.util.concurrent.TimeUnit
import timber.log.Timber

class VideoViewFragment : DialogFragment() {

    /**
     * Set by the caller; onTaskStart fires on every transition into STATE_READY, so it can be
     * called again, for example after rebuffering or after a resume re-prepares the player.
     */
    var listener: ProgressListener? = null
    private var _binding: PlayerLayoutBinding? = null
    private var mUiUpdateHandler: Handler? = null
    private var player: ExoPlayer? = null

    override fun getTheme() = R.style.Theme_SyveRia_Dialog
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PlayerLayoutBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The main looper keeps the progress runnable on the same thread that created and drives
        // the player.
        mUiUpdateHandler = Handler(Looper.getMainLooper())

        player = ExoPlayer.Builder(requireContext()).build().also {
            _binding?.rootContainer?.player = it
        }
        player?.setMediaItem(
            MediaItem.Builder().setUri("https://media.example:8091/uploads/media/015133e8-5c5e-4141-b178-037926ad48cf/18f85c50-f590-48b9-b737-43f8caaf9b10/t3gplPRxAIBDeQASRFf2S5IweHoq89iDYCyfvll7.mp4")
                .setMimeType(MimeTypes.APPLICATION_MP4)
                .build()
        )

        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_READY -> {
                        listener?.onTaskStart()
                    }
                    Player.STATE_ENDED -> {
                        mUiUpdateHandler?.removeCallbacksAndMessages(null)
                        listener?.onTaskComplete()
                    }
                }
            }

            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                super.onMediaMetadataChanged(mediaMetadata)
                // Starts the one-second progress loop; the runnable reposts itself, so it keeps
                // running until callbacks are removed at playback end or view destruction.
                mUiUpdateHandler?.postDelayed(timelineProgressHandler, 1000)
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
            }
        })
        player?.playWhenReady = true
        player?.prepare()
    }

    override fun onResume() {
        super.onResume()
        // After onPause's stop the player is idle, so prepare is needed to load the same media
        // item again.
        player?.prepare()
    }

    override fun onPause() {
        super.onPause()
        player?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks are removed before release so a queued progress tick cannot read a released
        // player.
        mUiUpdateHandler?.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        _binding?.rootContainer?.player = null
        _binding = null
    }

    private val timelineProgressHandler = object : Runnable {
        override fun run() {
            val duration = player?.duration ?: 0L
            val currentPosition = player?.currentPosition ?: 0L
            Timber.v("Timeline Progress: ${TimeUnit.MILLISECONDS.toSeconds(currentPosition)} of ${TimeUnit.MILLISECONDS.toSeconds(duration)}")
            mUiUpdateHandler?.postDelayed(this, 1000)
            // toSeconds truncates, so 5999 ms gives 5 and does not pass; the check first succeeds
            // from 6000 ms on.
            if (TimeUnit.MILLISECONDS.toSeconds(currentPosition) > 5) {
                // enable skip ads button
                Timber.v("Enable skip ads")
            }
        }
    }
}
