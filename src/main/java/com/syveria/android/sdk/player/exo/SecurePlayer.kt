/*
 * Wraps a Media3 ExoPlayer behind the PlayerEngine contract. initPlayer builds the track selector,
 * renderers, load control, request headers and media source factory, then creates the player and
 * binds it to a PlayerView. play turns a SecureMediaItem into either a UDP media source or a
 * MediaItem carrying live offset, subtitle and DRM settings, and prepares it. The class registers
 * itself as the player's listener, so playback states flow through onPlaybackStateChanged into
 * changeState, while errors and events go to options.playerEngineListener. Several recovery paths
 * reuse restart, which reloads the current item from its default position; initPlayer must run
 * before play or any track selection.
 */
package com.syveria.android.sdk.player.exo

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.databinding.ExoPlayerTvViewBinding
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineTrack
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PKEvent
import com.syveria.android.sdk.player.engine.PlayerEvent
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.utils.URIConnectionAcquiredInfo
import com.syveria.android.sdk.utils.StoreKey
import timber.log.Timber
import java.io.IOException

/**
 * Suppresses the lint errors raised for Media3 APIs that require an opt-in annotation.
 */
@SuppressLint("UnsafeOptInUsageError")
class SecurePlayer(private val context: Context) :
    PlayerEngine(),
    ExoPlayerEngine.AnalyticsListener,
    Player.Listener {

    /**
     * Used only as the Timber tag in a few of the callbacks below.
     */
    private val tag = "SecurePlayer"

    companion object {
        /**
         * Ten seconds, used for both the seek-forward and the seek-back increment.
         */
        private const val SEEK_INTERVAL = 10_000L
    }

    /**
     * Null until initPlayer and again after destroy; every use goes through a safe call, so engine
     * methods do nothing while it is null.
     */
    private var player: ExoPlayer? = null
    /**
     * Either the caller's view from options or one inflated in initPlayer; destroy removes child
     * views only in the inflated case.
     */
    private var playerView: PlayerView? = null

    /**
     * Set by onPlayerError to the last error reported; nothing clears it.
     */
    private var currentError: PKError? = null
    /**
     * Last generic event sent, compared by sendDistinctEvent: PLAY, PLAY sends one event, while
     * PLAY, PAUSE, PLAY sends three.
     */
    private var currentEvent: PlayerEvent.Type? = null
    /**
     * Set by stop and cleared only by play, so resume after stop still reports the player as
     * stopped.
     */
    private var playerStopped: Boolean = false

    private var options: PlayerInitOption? = null
    /**
     * Written by changeState before each comparison, so it equals the current state after a
     * repeated state.
     */
    private var previousState: PlayerState? = null

    /**
     * Builds the data source factory and the UDP media sources; play converts URLs with a separate
     * new ExoHelper.
     */
    private var exoHelper = ExoHelper()

    /**
     * Assigned in initPlayer; the subtitle and audio selection methods read it, so calling them
     * before initPlayer throws UninitializedPropertyAccessException.
     */
    private lateinit var trackSelector: DefaultTrackSelector

    /**
     * Reset to three empty entries at the start of every play.
     */
    private var tracks: MutableMap<String, String> =
        mutableMapOf("audio" to "", "video" to "", "text" to "")

    override fun getPlayerContainerView(): View? = playerView

    /**
     * Must run before play, since it creates the player and the track selector that the other
     * methods depend on.
     */
    override fun initPlayer(options: PlayerInitOption) {
        this.options = options
        // The selector is built with tunneling off, mixed-format adaptation allowed, and
        // constraints allowed to be exceeded so a track can still be chosen when none fits;
        // bitrate forcing and preferred audio and subtitle languages come from options.
        trackSelector = DefaultTrackSelector(context)

        // Set default parameters for the Track Selector
        trackSelector.setParameters(
            trackSelector
                .buildUponParameters()
                .setTunnelingEnabled(false)
                .setAllowAudioMixedChannelCountAdaptiveness(true)
                .setAllowAudioMixedSampleRateAdaptiveness(true)
                .setAllowAudioMixedMimeTypeAdaptiveness(true)
                .setAllowVideoMixedMimeTypeAdaptiveness(true)
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .setExceedAudioConstraintsIfNecessary(true)
                .setExceedVideoConstraintsIfNecessary(true)
                .setExceedRendererCapabilitiesIfNecessary(true)
                .setForceHighestSupportedBitrate(options.forceHighestSupportedBitrate)
                .setPreferredAudioLanguages(options.preferAudioLanguage)
                .setPreferredTextLanguage(options.preferSubTitleLanguage)
        )

        // Default extractors handle progressive formats for the media source factory built below.
        val extractorsFactory: ExtractorsFactory = DefaultExtractorsFactory()

        //Render configuration
        val renderersFactory =
            DefaultRenderersFactory(context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                .setMediaCodecSelector { mimeType, secure, tunneling ->
                    val decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                        mimeType,
                        secure,
                        tunneling
                    )
                    // The codec selector returns exactly the default decoder list; it only adds a
                    // log of the decoders found for each MIME type.
                    Timber.v("mime-type:: $mimeType decoders:: $decoderInfos")
                    return@setMediaCodecSelector decoderInfos
                }

        //create instance of custom load error handling policy
        val errorHandlingPolicy = CustomLoadErrorHandlingPolicy(0)

        // Creates a default bandwidth meter to track the current bandwidth.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

        // Request headers depend on the channel configuration: the plain-token flag wins, sending
        // a lowercase authorization header with the stored token; otherwise the bearer flag sends
        // Authorization with the authentication token; otherwise no headers are sent.
        val prop: Map<String, String> =
            if (SharedManager.local.channelConfiguration.headerPlainToken) {
                mapOf(
                    "authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString()
                )
            } else if (SharedManager.local.channelConfiguration.headerBearerToken) {
                mapOf(
                    "Authorization" to SharedManager.authenticationToken()
                )
            } else {
                mapOf()
            }

        //Creates exoplayer instance
        val builder: ExoPlayer.Builder = ExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setSeekForwardIncrementMs(SEEK_INTERVAL)
            .setSeekBackIncrementMs(SEEK_INTERVAL)
            .setUseLazyPreparation(true)

        // A load control supplied in options replaces the default one.
        if (options.exoLoadController != null) {
            builder.setLoadControl(options.exoLoadController!!)
        } else {
            // The player below loads media through the helper's data source factory, which gets
            // the user agent and the header map, plus the custom load error policy.
            builder.setLoadControl(DefaultLoadControl.Builder().build())
        }

        // Builds the player with the bandwidth meter and media source factory.
        this.player = builder
            .setBandwidthMeter(bandwidthMeter)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    exoHelper.buildDataSourceFactory(options.requestUserAgent, prop),
                    extractorsFactory
                )
                    .setLoadErrorHandlingPolicy(errorHandlingPolicy)
            ).build()

        // Player attributes
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
        // Passing true lets the player request and react to audio focus for media playback.
        player?.setAudioAttributes(attributes, true)
        // Registering this object routes every Player.Listener callback below to this class.
        player?.addListener(this)
        // Playback starts on its own once a prepared source becomes ready.
        player?.playWhenReady = true

        //update player
        playerView = options.playerView ?: ExoPlayerTvViewBinding
            .inflate(LayoutInflater.from(context), null, false)
            .exoPlayerView
        // Hides the view's built-in controls.
        playerView?.useController = false
        playerView?.player = player
    }

    fun getExoPlayer(): ExoPlayer? {
        return player
    }

    /**
     * An unrecognised value leaves the resize mode unchanged, yet scaleMode still records the
     * string.
     */
    override fun setResizeMode(value: String) {
        when (value) {
            "fit" -> {
                playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            "fill" -> {
                playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            }
            "zoom" -> {
                playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        }
        scaleMode = value
    }

    /**
     * setup source
     */
    override fun play(media: SecureMediaItem) {

        tracks = mutableMapOf("audio" to "", "video" to "", "text" to "")
        // A new source clears the stopped flag, so isPlayerStopped reports false again.
        playerStopped = false

        // The URL becomes the base item that both branches below start from.
        val mediaItem = ExoHelper().toMediaItem(media.url)

        var liveConfig: MediaItem.LiveConfiguration? = null

        //live builder
        if (media.isLiveStream) {
            // A live item gets a 500 ms target offset from the live edge only when the turbo speed
            // setting is on; otherwise liveConfig stays null and the item keeps its defaults.
            if (StoreKey.PLAYER_TURBO_SPEED.asBoolean()) {
                liveConfig = MediaItem.LiveConfiguration.Builder()
                    .setTargetOffsetMs(500)
                    .build()
            }
        }

        //Ensure media datasource is udp and if its enabled
        if (media.isUdpDataSource && (SharedManager.udpEncryption() || SharedManager.udpxyEncryption())) {

            //create udp media source
            val source = exoHelper.createUdpMediaSource(mediaItem)

            //udp media source
            player?.setMediaSource(source, true)

        } else {

            //update media item
            val mediaMetadata: MediaItem.Builder = mediaItem.buildUpon()
            // Only this non-UDP branch applies liveConfig, subtitles, DRM and a start position;
            // the UDP branch above sets its source with the position reset and nothing more.
            liveConfig?.let { mediaMetadata.setLiveConfiguration(it) }

            //load subtitles
            val requestSubTitles: List<MediaItem.SubtitleConfiguration>? =
                media.subTitles?.map {
                    // The subtitle path is resolved to a storage URL and its format is guessed
                    // from that URL; an unknown format leaves the MIME type empty.
                    val uri: String = videoStorageUrl(it.url)
                    val format: PKSubtitleFormat? = PKSubtitleFormat.valueOfUrl(uri)
                    val subtitleUri: Uri = Uri.parse(uri)
                    // The id is the lowercased language and the label is looked up in the language
                    // cache with that lowercased key, so a missing entry leaves the label null.
                    return@map MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                        .setMimeType(format?.mimeType ?: "")
                        .setId(it.language.lowercase())
                        .setLabel(SharedManager.cache.languages[it.language.lowercase()])
                        .setLanguage(it.language).apply {
                            //setup default track selection flags
                            if (it.language == StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString()) {
                                // The comparison with the stored default subtitle language is
                                // exact and case-sensitive, unlike the lowercased id lookup above.
                                setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            }
                        }.build()
                }

            // A null or empty subtitle list leaves the item without subtitle configurations.
            if (!requestSubTitles.isNullOrEmpty()) {
                // The builder keeps the subtitle list; the item actually used is built further
                // down.
                mediaMetadata.setSubtitleConfigurations(requestSubTitles).build()
            }

            // Only two kinds of value set DRM: the literal "widevine" or a value starting with
            // "http"; any other value plays without a DRM configuration.
            if (media.properties?.get("drm_license_url") != null) {

                if (media.properties?.get("drm_license_url") == "widevine") {
                    val widevine = Util.getDrmUuid("widevine")
                    val drmProperties = MediaItem.DrmConfiguration.Builder(widevine!!)
                        .setLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
                        .build()
                    mediaMetadata.setDrmConfiguration(drmProperties)
                } else if (media.properties?.get("drm_license_url")?.startsWith("http") == true) {

                    Timber.v("DrmUrl: " + media.properties?.get("drm_license_url"))

                    // With no signed-in account the subscriber id is an empty string.
                    val subscriberId: String = SharedManager.authAccount()?.username ?: ""
                    // A missing content id or scope also becomes an empty string.
                    val contentId: String =
                        media.properties?.get("drm_content_id") as String?
                            ?: ""
                    val scope: String =
                        media.properties?.get("scope") as String? ?: ""

                    // These three headers go with every license request, even when their values
                    // are empty.
                    val merged = mapOf(
                        "X-Subscriber-Id" to subscriberId,
                        "X-Content-Id" to contentId,
                        "X-Scope" to scope
                    )

                    // The license URL itself selects the ClearKey scheme; multi-session lets the
                    // DRM session manager open more than one session for this item.
                    val drmProperties: MediaItem.DrmConfiguration = MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID)
                        .setLicenseUri(media.properties?.get("drm_license_url") as String?)
                        .setLicenseRequestHeaders(merged)
                        .setMultiSession(true)
                        .build()

                    mediaMetadata.setDrmConfiguration(drmProperties)
                }
            }

            // The final item carries every setting applied above.
            val item: MediaItem = mediaMetadata.build()
            // A start position of, say, 30000 starts playback 30 s in; zero or a negative value
            // resets to the default position, which is the live edge for live streams.
            if (media.startPosition > 0) {
                player?.setMediaItem(item, media.startPosition)
            } else {
                player?.setMediaItem(item, true)
            }
        }
        // Both branches are prepared here; with playWhenReady already true, playback begins once
        // ready.
        player?.prepare()
        // PLAY is announced right after prepare, before the player is ready, and is dropped when
        // the last event sent was already PLAY.
        sendDistinctEvent(PlayerEvent.Type.PLAY)
    }

    /**
     * Does nothing without a current item; C.TIME_UNSET reloads the same item from its default
     * position instead of the last position.
     */
    override fun restart() {
        player?.currentMediaItem?.apply {
            player?.setMediaItem(this, C.TIME_UNSET)
            player?.prepare()
        }
    }

    /**
     * Volume is either 0 or full; a volume set earlier is not restored on unmute.
     */
    override fun toggleMute(isMute: Boolean) {
        if (isMute) {
            player?.volume = 0.0f
        } else {
            player?.volume = 1f
        }
    }

    /**
     * PLAY is sent before anything else, even when no player exists.
     */
    override fun resume(prepare: Boolean) {
        player?.playWhenReady = true
        sendDistinctEvent(PlayerEvent.Type.PLAY)
        // With prepare requested and an item present, only prepare runs; playback then starts
        // through playWhenReady set above.
        if (prepare && player?.currentMediaItem != null) {
            player?.prepare()
            return
        }
        player?.play()
    }

    /**
     * PAUSE, like PLAY, is deduplicated against the last event sent.
     */
    override fun pause() {
        player?.playWhenReady = false
        player?.pause()
        sendDistinctEvent(PlayerEvent.Type.PAUSE)
    }

    override fun stop(clear: Boolean) {
        if (!playerStopped) {
            playerStopped = true
        }
        // Stopping keeps the playlist unless clear is true; after clearing, resume with prepare
        // finds no item and falls back to play.
        player?.stop()
        if (clear) {
            player?.clearMediaItems()
        }
    }

    override fun isPlaying(): Boolean = (player?.isPlaying ?: false)

    override fun isPlayerStopped(): Boolean = playerStopped

    /**
     * stop(false) keeps the current item, so resume can prepare it again if its prepare argument
     * is true.
     */
    fun forcePlayerReload() {
        stop(false)
        resume()
    }

    /**
     * These getters return -1 when no player exists; an unknown duration comes back as Media3's
     * C.TIME_UNSET.
     */
    override fun duration(): Long = player?.duration ?: -1L

    override fun currentPosition(): Long = player?.currentPosition ?: -1L

    override fun bufferedPosition(): Long = player?.bufferedPosition ?: -1L

    override fun isLive(): Boolean = player?.isCurrentMediaItemLive ?: false

    /**
     * Returns Unit when no player exists.
     */
    override fun seekTo(value: Long) =
        player?.seekTo(value) ?: Unit

    /**
     * Stops, clears and releases before dropping the reference; a caller-supplied view keeps its
     * children, while an inflated one is emptied and both are detached from the player.
     */
    override fun destroy() {
        stop(false)
        player?.clearMediaItems()
        player?.release()
        player = null
        if (options?.playerView == null) {
            playerView?.removeAllViews()
        }
        playerView?.player = null
        playerView = null
    }

    /**
     * A raw event listener that maps error events to restart: SOURCE_ERROR and MISCELLANEOUS
     * restart only when fatal, IO_ERROR restarts every time, and other types are ignored;
     * non-error events are only logged.
     */
    val liveEventModerator: PKEvent.RawListener = PKEvent.RawListener { event ->
        // restart playback on source, IO and fatal miscellaneous errors
        Timber.v("PlayerEvent:: ${event.eventType()}")

        if (event.eventType() == PlayerEvent.Type.ERROR) {
            // An ERROR-typed event that is not a PlayerEvent.Error fails the cast and is skipped.
            val e: PlayerEvent.Error? = event as? PlayerEvent.Error
            e?.error?.let { err: PKError ->

                err.exception?.printStackTrace()

                when (err.errorType) {
                    PKPlayerErrorType.SOURCE_ERROR -> {
                        if (err.isFatal) {
                            restart()
                        }
                    }
                    PKPlayerErrorType.IO_ERROR -> {
                        restart()
                    }
                    PKPlayerErrorType.MISCELLANEOUS -> {
                        Timber.v("isFatal : " + err.isFatal)
                        if (err.isFatal) {
                            restart()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * A repeated state updates previousState and returns without notifying; a changed state sends
     * the old and new values to the listener.
     */
    override fun changeState(newState: PlayerState) {
        previousState = playbackState
        if (newState == playbackState) {
            return
        }
        playbackState = newState
        playerStateChangeListener?.onStateChanged(
            previousState!!,
            playbackState
        )
    }

    /**
     * True only for Media3's behind-live-window error code.
     */
    private fun isBehindLiveWindow(e: PlaybackException): Boolean {
        if (e.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            return false
        }
        return true
    }

    /**
     * Maps the four Media3 states one to one; changeState drops repeats.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                changeState(PlayerState.IDLE)
            }
            Player.STATE_READY -> {
                changeState(PlayerState.READY)
            }
            Player.STATE_BUFFERING -> {
                Timber.v("Buffer: duration: ${player?.totalBufferedDuration} bufferedPosition: ${player?.bufferedPosition} bufferedPercentage: ${player?.bufferedPercentage}")
                changeState(PlayerState.BUFFERING)
            }
            Player.STATE_ENDED -> {
                changeState(PlayerState.END)
            }
        }
        super.onPlaybackStateChanged(playbackState)
    }

    fun liveReConnect() {
        // Seeking to C.TIME_UNSET goes to the default position of the current item, which is the
        // live edge for live streams, without preparing again.
        player?.seekTo(C.TIME_UNSET)
    }

    fun isUdpMediaItem(): Boolean {
        // With no current item the URI string is "null", so this returns false.
        return player?.currentMediaItem?.localConfiguration?.uri.toString().startsWith("udp")
    }

    override fun onDroppedFrames(droppedVideoFrames: Long, droppedVideoFramesPeriod: Long, totalDroppedVideoFrames: Long) {
        Timber.tag(tag).v("onDroppedFrames")
    }

    override fun onDecoderDisabled(
        skippedOutputBufferCount: Int,
        renderedOutputBufferCount: Int
    ) {
        Timber.tag(tag)
            .v("onDecoderDisabled skippedOutput: $skippedOutputBufferCount renderedOutput:$renderedOutputBufferCount")
    }

    override fun onBytesLoaded(
        trackType: Int,
        dataType: Int,
        bytesLoaded: Long,
        loadDuration: Long,
        totalBytesLoaded: Long
    ) {
    }

    override fun onConnectionAcquired(uriConnectionAcquiredInfo: URIConnectionAcquiredInfo?) {
    }

    /**
     * Every load error is sent as a recoverable LOAD_ERROR, whether or not the load was canceled.
     */
    override fun onLoadError(
        error: IOException?,
        wasCanceled: Boolean
    ) {
        error?.printStackTrace()
        val message: String = "onLoadError Player Load error: ${PKPlayerErrorType.LOAD_ERROR}"
        options?.playerEngineListener?.onError(
            PKError(
                PKPlayerErrorType.LOAD_ERROR,
                PKError.Severity.Recoverable,
                message,
                error
            )
        )
    }

    override fun onManifestRedirected(redirectedManifestUrl: String?) {
    }

    /**
     * Behind-live-window errors restart the item and are not reported; every other error is
     * classified and sent to the engine listener.
     */
    override fun onPlayerError(error: PlaybackException) {
        error.printStackTrace()

        //Attempt recover when a BehindLiveWindowException occurs.
        if (isBehindLiveWindow(error)) {
            restart()
            return
        }

        //get playback exception type
        val errorType = PKPlaybackException.getPlaybackExceptionType(error)
        // The classifier returns a pair of error type and message.
        val errorClass = errorType.component1()
        val errorMessage = errorType.component2()

        //create an application error
        currentError = if (errorClass === PKPlayerErrorType.TIMEOUT
            && errorMessage.contains("Player release timed out.")
        ) {
            // Only a timeout whose message mentions the player release timing out is marked
            // recoverable.
            PKError(
                PKPlayerErrorType.TIMEOUT,
                PKError.Severity.Recoverable,
                errorMessage,
                error
            )
        } else {
            // Any other error uses the constructor without an explicit severity.
            PKError(
                errorClass,
                errorMessage, error
            )
        }

        Timber.tag(tag).e("ExoPlaybackException, type = $errorClass")
        if (currentError != null)
            options?.playerEngineListener?.onError(currentError!!)
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        super.onAudioAttributesChanged(audioAttributes)
    }

    /**
     * Forwards each first-frame callback as a FrameRendered event.
     */
    override fun onRenderedFirstFrame() {
        options?.playerEngineListener?.onEvent(PlayerEvent.FrameRendered())
    }

    /**
     * Analytics variant: when loading stops at a negative position, for example -1 ms, the item
     * restarts; at 0 ms or later nothing is done.
     */
    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        if (!isLoading) {
            Timber.v("eventPlaybackPositionMs: ${eventTime.eventPlaybackPositionMs} currentPlaybackPositionMs: ${eventTime.currentPlaybackPositionMs}")
        }

        // restart when loading stops at a negative playback position
        if (!isLoading && eventTime.eventPlaybackPositionMs < 0) {
            restart()
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        Timber.v("onPositionDiscontinuity: $reason")
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(deviceInfo)
    }

    /**
     * The Player.Listener variant without event time does no recovery.
     */
    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        Timber.v("onIsPlayingChanged: $isPlaying")
        // Every change in isPlaying, in either direction, is forwarded as a PlayingChanged event.
        options?.playerEngineListener?.onEvent(PlayerEvent.PlayingChanged(isPlaying))
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        Timber.v("onPlayWhenReadyChanged: $playWhenReady")
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
        Timber.v("onPlaybackParametersChanged: $playbackParameters")
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        Timber.v("onPlaybackSuppressionReasonChanged: $playbackSuppressionReason")
    }

    /**
     * Collects video formats from every group; each id is the track's index inside its own group
     * and the name is empty, so two groups can both yield "0".
     */
    override fun videoTracks(): List<PlayerEngineTrack> = player?.currentTracks?.groups?.flatMap { group ->
        (0 until group.mediaTrackGroup.length).mapNotNull { index ->
            group.mediaTrackGroup.getFormat(index).takeIf { it.sampleMimeType?.startsWith("video") == true }?.let { format ->
                PlayerEngineTrack(index.toString(), "", format)
            }
        }
    } ?: emptyList()

    /**
     * The track id is parsed back as the index inside a group, and that index is applied to every
     * video group that has a track at it, in turn. Each setOverrideForType call replaces the video override from the step
     * before, so the last video group's override is the one kept. An id that is not a number makes
     * this return without doing anything.
     */
    override fun selectVideoTrack(track: PlayerEngineTrack) {
        val groupIndex = track.trackId?.toIntOrNull() ?: return
        // Only video groups with a track at that index take part: index 2 skips a group holding
        // two tracks.
        player?.currentTracks?.groups?.filter { it.type == C.TRACK_TYPE_VIDEO && groupIndex < it.length }?.forEach { group ->
            player?.trackSelectionParameters
                ?.buildUpon()?.setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, groupIndex))
                ?.build()
                ?.also { player?.trackSelectionParameters = it }
        }
    }

    /**
     * One entry per audio group, built from its first format; the name comes from the language
     * cache, then the format label, then "Track n" with n counted from 1 among audio groups.
     */
    override fun audioTracks(): List<PlayerEngineTrack> = player?.currentTracks?.groups
        ?.filter { it.type == C.TRACK_TYPE_AUDIO }
        ?.mapIndexed { index, group ->
            val format = group.mediaTrackGroup.getFormat(0)
            val trackName = SharedManager.cache.languages[format.language] ?: format.label ?: "Track ${index + 1}"
            PlayerEngineTrack(format.id, trackName, format)
        } ?: emptyList()

    override fun selectAudioTrack(track: PlayerEngineTrack) {
        // Selection is delegated to the setSelectedTracks extension with the track's format id.
        player?.setSelectedTracks(context, trackSelector, audioTrackId = track.trackId)
    }

    /**
     * The "#none" entry always comes first, so this list is never empty.
     */
    override fun subtitleTracks(): List<PlayerEngineTrack> = listOf(PlayerEngineTrack("#none", "No SubTitle", null))
        .plus(player?.currentTracks?.groups?.filter { it.type == C.TRACK_TYPE_TEXT }
            ?.mapIndexed { index, group ->
                val format = group.mediaTrackGroup.getFormat(0)
                val trackName = SharedManager.cache.languages[format.language] ?: format.label ?: "Track ${index + 1}"
                PlayerEngineTrack(format.id, trackName, format)
            } ?: listOf()
    )

    override fun selectSubtitleTrack(track: PlayerEngineTrack) {
        // "#none" disables the text track type; any other id re-enables text first and then
        // selects the track.
        if (track.trackId == "#none") {
            player?.trackSelectionParameters = trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
        } else {
            player?.trackSelectionParameters = trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).build()
            player?.setSelectedTracks(context, trackSelector, textTrackId = track.trackId)
        }
    }

    /**
     * Drops an event equal to the last one sent, so repeated calls of the same type notify once.
     */
    private fun sendDistinctEvent(newEvent: PlayerEvent.Type) {
        if (newEvent == currentEvent) return
        sendEvent(newEvent)
    }

    /**
     * Records the event before forwarding it, wrapped as Generic, to the engine listener.
     */
    private fun sendEvent(event: PlayerEvent.Type) {
        currentEvent = event
        options?.playerEngineListener?.onEvent(PlayerEvent.Generic(event))
    }
}
