/*
 * Adapts Android's framework MediaPlayer to the PlayerEngine contract and draws video onto a
 * SurfaceView it creates itself. initPlayer must run first: it stores the options whose listener
 * receives state and block-view updates, then builds the player and surface and wires their
 * callbacks. play resets the player, sets the data source and prepares it asynchronously, and it
 * arms a ten-second retry job. The prepared listener starts playback, and onInfo cancels that job
 * and moves the state to READY. The track lists turn the player's trackInfo indexes into string
 * ids, which the select methods parse back.
 */
package com.syveria.android.sdk.player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.PlayerContentType
import java.net.CookieHandler
import java.net.CookieManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements the error and info listeners so that this instance can be registered on its own
 * MediaPlayer in initPlayer.
 */
class NativeMediaPlayer(private val context: Context) :
    PlayerEngine(), MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Assigned only in initPlayer; changeState, blockView and the error and retry paths read it,
     * so calling play before initPlayer throws UninitializedPropertyAccessException.
     */
    private lateinit var playerOptions: PlayerInitOption
    private var surfaceView: SurfaceView? = null
    private val tag = "NativeMediaPlayer"

    /**
     * Reset by every play and set only after loadDefaultAudioTrack selects a track, so the
     * preferred language is applied at most once per item.
     */
    private var isDefaultLanguageLoaded = false
    private var currentState: PlayerState = PlayerState.IDLE
    /**
     * Null until the first changeState call, which always assigns it before reading it.
     */
    private var previousState: PlayerState? = null


    //Surface View
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // Attaches the new surface so video has somewhere to render; surfaceDestroyed does not
            // detach it.
            mediaPlayer?.setDisplay(holder)
            Timber.tag(tag).v("surfaceCreated")
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            Timber.tag(tag).v("surfaceChanged")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Timber.tag(tag).v("surfaceDestroyed")
        }
    }

    override fun getPlayerContainerView(): View? {
        return surfaceView
    }

    override fun initPlayer(options: PlayerInitOption) {
        playerOptions = options


        // Replaces the process-wide default cookie handler with a new, empty one on every
        // initPlayer call, so cookies that HttpURLConnection receives are kept and sent back on
        // later requests.
        CookieHandler.setDefault(CookieManager())
        surfaceView = SurfaceView(context)

        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
        }

        // Playback starts as soon as preparation finishes; the READY state comes later, from
        // onInfo, not from here.
        mediaPlayer?.setOnPreparedListener {
            it.start()
        }
        mediaPlayer?.setOnCompletionListener {
            changeState(PlayerState.END)
            // Live channels restart automatically when the stream ends
            if (options.contentType == PlayerContentType.CHANNEL) {
                // Stops the previous watchdog before restart arms a new one.
                mediaPrepareJob?.cancel()
                restart()
            }

        }

        mediaPlayer?.setOnInfoListener(this)
        mediaPlayer?.setOnErrorListener(this)
        // Registered after the player exists so surfaceCreated always has a player to hand the
        // holder to.
        surfaceView?.holder?.addCallback(surfaceCallback)
    }

    override fun isLive(): Boolean {
        return false
    }

    override fun mediaItem(): SecureMediaItem? {
        return currentMediaItem
    }

    override fun play(media: SecureMediaItem) {
        changeState(PlayerState.LOADING)
        blockView(true)
        currentMediaItem = media
        // reset returns the player to its idle state, which setDataSource requires when an earlier
        // item was loaded.
        mediaPlayer?.reset()

        isDefaultLanguageLoaded = false
        Timber.tag(tag).v("------------------------------------------------------")

        Timber.tag(tag).v("Native Media: Play url: ${media.url}")

        when {
            // With a DRM token, the URL is opened with two request headers; X-Scope becomes an
            // empty string when properties is null or has no "scope" entry.
            media.drmToken != null -> {
                val headers = mapOf(
                    Pair("X-Drm-Token", media.drmToken),
                    Pair("X-Scope", media.properties?.get("scope") ?: "")
                )

                // These setDataSource calls sit outside the try block, so their exceptions
                // propagate out of play.
                mediaPlayer?.setDataSource(context, Uri.parse(media.url), headers)
            }

            else -> {
                mediaPlayer?.setDataSource(media.url)
            }
        }

        mediaPlayer?.setScreenOnWhilePlaying(true)

        //start preparing media player
        try {
            // prepareAsync returns at once; failures during preparation arrive later through
            // onError, and only exceptions thrown synchronously are caught here.
            mediaPlayer?.prepareAsync()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Retry if the media has not reported any info within 10 seconds
        mediaPrepareJob?.cancel()
        // Watchdog: if no onInfo arrives within 10,000 ms, because onInfo cancels this job, the
        // retry path runs. No job is started when the SurfaceView has no view-tree lifecycle
        // owner, and the job ends when that lifecycle is destroyed.
        mediaPrepareJob = surfaceView?.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(1000 * 10)
            playerErrorRetry(-1004, playerOptions)

        }
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    override fun restart() {
        // Replays the current item from the beginning through play; does nothing if nothing has
        // been played.
        currentMediaItem?.let {
            play(it)
            Timber.tag(tag).v("playerErrorRetry - restarted.")
        }

    }

    override fun pause() {
        try {
            // Only a playing player is paused; the exception handling also covers a player in an
            // unsuitable state.
            if (isPlaying()) mediaPlayer?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resume(prepare: Boolean) {
        try {
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stop(clear: Boolean) {
        blockView(true)
        try {
            // Stops only while playing, so a paused player stays paused, but the watchdog is
            // cancelled in either case.
            if (isPlaying()) mediaPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPrepareJob?.cancel()
    }

    override fun isPlayerStopped(): Boolean {
        return false
    }

    override fun destroy() {
        try {
            // The callback is removed first so a later surfaceCreated cannot call setDisplay on
            // the released player; stop has its own try so release still runs if stop throws.
            surfaceView?.holder?.removeCallback(surfaceCallback)
            try {
                mediaPlayer?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mediaPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun toggleMute(isMute: Boolean) {
        // No mute flag is kept; the volume itself is the state.
        if (isMute) mediaPlayer?.setVolume(0f, 0f)
        else mediaPlayer?.setVolume(1f, 1f)
    }

    override fun changeState(newState: PlayerState) {
        // previousState is overwritten on every call, but the listener hears only real changes:
        // READY followed by READY updates previousState to READY and sends nothing.
        previousState = currentState
        if (newState != previousState) {
            currentState = newState
            playerOptions.playerEngineListener?.onPlayerStateChanged(previousState!!, currentState)
        }
    }


    override fun duration(): Long {
        // Milliseconds, or -1 when there is no player.
        return mediaPlayer?.duration?.toLong() ?: -1
    }

    override fun bufferedPosition(): Long {
        return 0
    }

    override fun currentPosition(): Long {
        return mediaPlayer?.currentPosition?.toLong() ?: -1
    }

    override fun setResizeMode(value: String) {
    }

    /**
     * Ids are positions in the full trackInfo array, which is what selectTrack expects; names
     * count only video tracks. Example: for [audio, video, video], the ids are "1" and "2" and the
     * names are "Track 1" and "Track 2".
     */
    override fun videoTracks(): List<PlayerEngineTrack> {
        val allTracks = mediaPlayer?.trackInfo
        return allTracks?.filter {
            it.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO
        }
            ?.mapIndexed { index, mediaTrack ->
                PlayerEngineTrack(
                    trackId = (allTracks?.indexOf(mediaTrack) ?: -1).toString(),
                    name = ("Track ${index + 1}"),
                    track = mediaTrack
                )
            }
            ?: emptyList()
    }

    /**
     * Both the id and the fallback name use the index in the full list. For [video, audio "eng",
     * audio "fra"], the ids are "1" and "2", and the names come from the configured languages
     * whose value equals the track language, else "Track 2" and "Track 3". isChecked compares each
     * index with the player's selected audio track.
     */
    override fun audioTracks(): List<PlayerEngineTrack> {
        if (mediaPlayer?.trackInfo == null) {
            Timber.v("Track nulled")
        }

        if (mediaPlayer?.trackInfo?.isEmpty() == true) {
            Timber.v("Track empty")
        }

        // Non-audio tracks are marked with "-1" and filtered out below
        return mediaPlayer?.trackInfo?.mapIndexed { index, mediaTrack ->
            if (mediaTrack.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                PlayerEngineTrack(
                    trackId = index.toString(),
                    name =
                        SharedManager.safeOmsConfiguration()?.locale?.languages?.find { it.value == mediaTrack.language }?.name
                            ?: "Track ${index + 1}",
                    track = mediaTrack,
                    isChecked =
                        mediaPlayer?.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) == index
                )
            } else {
                PlayerEngineTrack(
                    trackId = "-1",
                    name = "",
                    track = mediaTrack
                )
            }

        }?.filterIndexed { index, trackItem ->
            trackItem.trackId != "-1"
        } ?: emptyList()
    }

    /**
     * The id is the full trackInfo index, as for video; the name is the track's language string
     * without a lookup.
     */
    override fun subtitleTracks(): List<PlayerEngineTrack> {
        val allTracks = mediaPlayer?.trackInfo
        return allTracks?.filter {
            it.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
        }
            ?.mapIndexed { index, mediaTrack ->
                PlayerEngineTrack(
                    trackId = (allTracks?.indexOf(mediaTrack) ?: -1).toString(),
                    name = mediaTrack.language,
                    track = mediaTrack
                )
            }
            ?: emptyList()
    }

    override fun selectAudioTrack(track: PlayerEngineTrack) {
        // An id that is null, not numeric, or negative (such as the "-1" marker) is ignored.
        track.trackId?.toIntOrNull()?.takeIf { it > -1 }?.let {
            mediaPlayer?.selectTrack(it)
        }
    }

    override fun selectVideoTrack(track: PlayerEngineTrack) {
        track.trackId?.toIntOrNull()?.takeIf { it > -1 }?.let {
            mediaPlayer?.selectTrack(it)
        }
    }

    override fun selectSubtitleTrack(track: PlayerEngineTrack) {
        track.trackId?.toIntOrNull()?.takeIf { it > -1 }?.let {
            mediaPlayer?.selectTrack(it)
        }
    }

    override fun seekTo(value: Long) {
        // MediaPlayer.seekTo takes an Int in milliseconds, so the value is narrowed to Int.
        mediaPlayer?.seekTo(value.toInt())
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Handle different error codes
        Timber.tag(tag).v("Prepare Error MediaPlayer, Code ==> $what and extra: $extra")
        // Every branch, the default included, passes the code to playerErrorRetry, so the branches
        // differ only in what they log.
        when (what) {
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                Timber.tag(tag).v("MediaPlayer Error ==> MediaPlayer.MEDIA_ERROR_SERVER_DIED")
                playerErrorRetry(what, playerOptions)
            }

            MediaPlayer.MEDIA_ERROR_IO -> {
                Timber.tag(tag).v("MediaPlayer Error ==> MediaPlayer.MEDIA_ERROR_IO")
                playerErrorRetry(what, playerOptions)
            }

            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                Timber.tag(tag).v("MediaPlayer Error ==> MediaPlayer.MEDIA_ERROR_TIMED_OUT")
                playerErrorRetry(what, playerOptions)
            }

            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                Timber.tag(tag)
                    .v("MediaPlayer ==> MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START")
                playerErrorRetry(what, playerOptions)
            }

            else -> {
                Timber.tag(tag).v("MediaPlayer Error ==> $what")
                playerErrorRetry(what, playerOptions)
            }
        }
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called for it.
        return true
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Handle info events such as buffering
        Timber.tag(tag).v("INFO: What ==> $what and extra: $extra")
        // Any info event counts as progress and cancels the watchdog.
        mediaPrepareJob?.cancel()
        when {
            (currentMediaItem?.url?.endsWith(".m3u8") == true || currentMediaItem?.url?.endsWith(".hls") == true) -> {
                surfaceView?.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(1000)
                    changeState(PlayerState.READY)
                    blockView(false)
                }
            }

            (what != MediaPlayer.MEDIA_INFO_BUFFERING_START &&
                    what != MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) -> {
                changeState(PlayerState.READY)
                blockView(false)
            }
        }

        // The default audio language is applied on the first rendering-start event after play; if
        // it is not applied, the flag stays false and a later rendering-start event tries again.
        if (!isDefaultLanguageLoaded) {
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    loadDefaultAudioTrack()
                }
            }
        }
        return true
    }

    private fun blockView(visible: Boolean) {
        playerOptions.playerEngineListener?.onPlayerBlockViewUpdate(visible)
    }

    private fun loadDefaultAudioTrack() {
        surfaceView?.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            val tracks = currentMediaItem?.audioTracks?.split(",")
            // The item's audioTracks string is comma-separated, and fewer than two entries leave
            // nothing to choose. Example: "eng,fra" with audioTrackLanguage "fra" gives index 1,
            // which selects the second entry of audioTracks(). This assumes the string lists
            // languages in the same order as the player's audio tracks.
            if ((tracks?.size ?: 0) <= 1) return@launch
            val audioSelectedIndex = tracks?.indexOfFirst {
                it == currentMediaItem?.audioTrackLanguage
            }

            if ((audioSelectedIndex ?: -1) > -1) {
                val audioItems = audioTracks()
                if (audioItems.size > audioSelectedIndex!!) {
                    val track = audioItems[audioSelectedIndex]

                    isDefaultLanguageLoaded = true

                    selectAudioTrack(track)
                }
            }
        }
    }
}
