/*
 * Adapts a media3 ExoPlayer to the PlayerEngine contract, so callers can start, control and
 * inspect playback without touching the player directly. initPlayer must run first: it stores the
 * lateinit options and builds the track selector, the OkHttp data source factory, the player and
 * its view, and almost every later method reads these. play turns a SecureMediaItem into a media
 * item or a UDP progressive source and prepares it. The class registers itself as the player's
 * listener, so state changes reach changeState and errors trigger retries. Outgoing events pass
 * through sendEvent, which drops an event equal to the last one sent.
 */
package com.syveria.android.sdk.player.exo

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.databinding.ExoPlayerTvViewBinding
import com.syveria.android.sdk.network.OkHttpClientManager
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineError
import com.syveria.android.sdk.player.PlayerEngineTrack
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerEvent
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.isUdpMediaSource
import com.syveria.android.sdk.toQueryString
import com.syveria.android.sdk.utils.StoreKey

import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory

import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.UUID

import okhttp3.CacheControl

import timber.log.Timber

/**
 * Because initPlayer registers this instance on the player it builds, the Player.Listener
 * overrides below react only to that player.
 */
class ExoplayerModule(private val context: Context) : PlayerEngine(), Player.Listener {

    companion object {
        private const val TAG = "ExoplayerModule"
        /**
         * Ten seconds, used as both the seek-forward and the seek-back increment of the built
         * player.
         */
        private const val SEEK_INTERVAL = 10_000L
    }

    /**
     * Stays null until initPlayer and again after destroy, and every use goes through ?., so calls
     * made outside that window do nothing.
     */
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null

    /**
     * Holds the state from before the latest changeState call, whether or not that call changed
     * anything.
     */
    private var previousState: PlayerState? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Assigned only in initPlayer, so play, changeState, sendEvent and the error handlers throw if
     * they run before it.
     */
    private lateinit var options: PlayerInitOption

    /**
     * Set by stop; cleared by play, restart, and by resume(true) when an item is loaded.
     */
    private var isPlayerStopped: Boolean = false
    /**
     * Kept as a field so play can later add DRM request properties to the same factory that the
     * default media source factory reads from.
     */
    private var httpDataSourceFactory: OkHttpDataSource.Factory? = null

    /**
     * Limits the decoder-crash report in onPlayerError to one per play call.
     */
    private var isInitDecoderFailedRetried = false
    private val recoveryTimeoutMs = 2000L // 2 seconds timeout for recovery
    /**
     * -1 means no tracking; any other value is the wall-clock time at which a READY state with a
     * negative position was first seen.
     */
    private var negativeMediaPosStartTime: Long = -1

    override fun getPlayerContainerView(): View? {
        return playerView
    }

    override fun initPlayer(options: PlayerInitOption) {
        this.options = options

        // Shared with the player through setBandwidthMeter below, so adaptive selection uses its
        // estimates.
        val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        // Arguments in order: 2000 ms minimum buffered duration before switching up, 1000 ms
        // maximum before switching down, 2000 ms kept after discarding, and 75% of the estimated
        // bandwidth treated as usable.
        val trackSelectionFactory = AdaptiveTrackSelection.Factory(
            2000,
            1000,
            2000,
            0.75f, /* bandwidth fraction */
        )

        trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        trackSelector?.let {
            // Bitrate, size and viewport limits are removed and mixed adaptation plus exceeding
            // capabilities are allowed, so preferred languages and forceHighestSupportedBitrate
            // are the only preferences left shaping the selection.
            it.setParameters(
                it.buildUponParameters()
                    .setTunnelingEnabled(
                        CasApplication.context.properties().playerConfiguration.tunnelingEnabled,
                    )
                    .setAllowAudioMixedChannelCountAdaptiveness(true)
                    .setAllowAudioMixedSampleRateAdaptiveness(true)
                    .setAllowAudioMixedMimeTypeAdaptiveness(true)
                    .setAllowVideoMixedMimeTypeAdaptiveness(true)
                    .setAllowVideoNonSeamlessAdaptiveness(true)
                    .setExceedAudioConstraintsIfNecessary(true)
                    .setExceedVideoConstraintsIfNecessary(true)
                    .setExceedRendererCapabilitiesIfNecessary(true)
                    .setForceHighestSupportedBitrate(
                        options.forceHighestSupportedBitrate,
                    )
                    .setMaxVideoBitrate(Int.MAX_VALUE)
                    .setMinVideoBitrate(0)
                    .clearVideoSizeConstraints()
                    .clearViewportSizeConstraints()
                    .setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
                    .setPreferredAudioLanguages(
                        options.preferAudioLanguage,
                    ) // language
                    .setPreferredTextLanguage(
                        options.preferSubTitleLanguage,
                    ), // language
            )
        }

        // Extension renderer mode ON adds the extension renderers behind the built-in ones, so
        // they handle formats that no built-in decoder accepts.
        @Suppress("DEPRECATION")
        val renderersFactory = NextRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        // set custom media codec Selector if !null
        CasApplication.context.properties().playerConfiguration.mediaCodecSelector?.let {
            renderersFactory.setMediaCodecSelector(it)
        }

        // Because it is set last, this selector is the one the factory keeps. It asks the
        // configured selector, or the default one when none is set, and then filters the result.
        renderersFactory.setMediaCodecSelector { mimeType, secure, tunneling ->
            val decoders = (CasApplication.context.properties().playerConfiguration.mediaCodecSelector ?: MediaCodecSelector.DEFAULT)
                .getDecoderInfos(mimeType, secure, tunneling)
                .filter {
                    // A decoder whose name is on the local blacklist is removed. If every decoder
                    // is removed, the list is empty and that renderer cannot decode this MIME
                    // type.
                    !SharedManager.local.blackListDecoders.contains(it.name)
                }

            Timber.tag(TAG).v("mime-type:: $mimeType decoders:: $decoders")
            // The listener is told about decoders only when at least one survives the filter.
            if (decoders.isNotEmpty()) {
                options.playerEngineListener?.let {
                    it.logDecoders(mimeType, decoders.joinToString(", "))
                }
            }

            // The surviving decoders keep the order the underlying selector gave them, which is
            // the order the renderer tries them.
            decoders
        }

        /**
         * Enables Decoder Fallback if a Decoder Initialization Error Occurs.
         */
        renderersFactory.setEnableDecoderFallback(true)

        // The plain-token header takes precedence when both flags are set. The map is built once
        // here, so the interceptor keeps sending the values read at init time.
        val headers = when {
            SharedManager.local.channelConfiguration.headerPlainToken ->
                mapOf("authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString())
            SharedManager.local.channelConfiguration.headerBearerToken -> mapOf(
                "Authorization" to SharedManager.authenticationToken()
            )
            else -> emptyMap()
        }

        // A process-wide cookie manager is installed only when none exists; it accepts cookies
        // only from the server that sent them.
        if (CookieHandler.getDefault() == null) {
            val defaultCookieManager = CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            CookieHandler.setDefault(defaultCookieManager)
        }
        // The interceptor adds each header to every request this client makes. addHeader appends,
        // so a header name the request already has ends up appearing twice.
        val okHttpClient = OkHttpClientManager.okHttpClient.newBuilder()
            .addInterceptor { chain ->
                val requestBuilder = chain.request().newBuilder()
                for (header in headers) {
                    requestBuilder.addHeader(header.key, header.value)
                }

                chain.proceed(requestBuilder.build())
            }
            .build()

        // FORCE_NETWORK makes OkHttp skip its response cache for media requests.
        httpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
            .setUserAgent(options.requestUserAgent)
            .setCacheControl(CacheControl.FORCE_NETWORK)

        val baseMediaSourceFactory: DataSource.Factory = httpDataSourceFactory!!
        // The policy's argument of 3 is the minimum number of retries for a failed load before the
        // error is raised.
        val mediaSourceFactory = DefaultMediaSourceFactory(
            baseMediaSourceFactory, DefaultExtractorsFactory(),
        ).setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(3))

        // With lazy preparation off, media sources are prepared as soon as they are set.
        // CLOSEST_SYNC makes a seek land on the nearest keyframe.
        player = ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setSeekForwardIncrementMs(SEEK_INTERVAL)
            .setSeekBackIncrementMs(SEEK_INTERVAL)
            .setUseLazyPreparation(false)
            .setSeekParameters(SeekParameters.CLOSEST_SYNC)
            .setVideoChangeFrameRateStrategy(C.VIDEO_CHANGE_FRAME_RATE_STRATEGY_ONLY_IF_SEAMLESS).apply {
                // The this@ qualifier reads this class's selector from inside the builder's apply
                // scope.
                this@ExoplayerModule.trackSelector?.let {
                    setTrackSelector(it)
                }
            }
            .setLoadControl(options.exoLoadController ?: DefaultLoadControl.Builder().build())
            .setBandwidthMeter(bandwidthMeter)
            .setMediaSourceFactory(mediaSourceFactory)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()

        // Passing true lets the player request and handle audio focus itself.
        player?.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(),
            true,
        )

        player?.addAnalyticsListener(EventLogger())
        // Load errors that happen while nothing is playing are passed to playerErrorRetry with
        // -1004. During playback, the player's own load error policy handles them.
        player?.addAnalyticsListener(object : AnalyticsListener {
            override fun onLoadError(
                eventTime: AnalyticsListener.EventTime,
                loadEventInfo: LoadEventInfo,
                mediaLoadData: MediaLoadData,
                error: IOException,
                wasCanceled: Boolean,
            ) {
                super.onLoadError(
                    eventTime, loadEventInfo, mediaLoadData,
                    error, wasCanceled,
                )

                if (!isPlaying()) {
                    playerErrorRetry(-1004, options)
                }
            }
        }
        )

        // playWhenReady is set here, so any later prepare starts playback once the player is
        // ready, without a separate play call.
        player?.addListener(this)
        player?.playWhenReady = true

        // The caller's view is used when one is given; otherwise one is inflated. The built-in
        // controller is hidden, and the view is bound to this player.
        playerView = options.playerView ?: ExoPlayerTvViewBinding.inflate(LayoutInflater.from(context))
            .exoPlayerView
        playerView?.useController = false
        playerView?.player = player
    }

    /**
     * Rewrites the URI each time a request is opened, which covers the manifest and every segment
     * loaded through this factory. For example, a.m3u8 with params t=1 becomes a.m3u8?t=1, and
     * a.m3u8?x=2 becomes a.m3u8?x=2&t=1. Any URL that contains ?md5= is passed through unchanged.
     */
    fun buildTokenAppendingFactory(
        baseFactory: DataSource.Factory,
        params: Map<String, String>?,
    ): DataSource.Factory {
        return ResolvingDataSource.Factory(baseFactory) { dataSpec ->
            val url = dataSpec.uri.toString()
            val queryString = params.toQueryString()

            val newUrl = if (!url.contains("?md5=")) {
                "$url${if (url.contains("?")) "&" else "?"}$queryString"
            } else {
                url
            }
            dataSpec.buildUpon().setUri(newUrl).build()
        }
    }

    /**
     * Returns the underlying player, which is null before initPlayer and after destroy.
     */
    public fun getExoPlayer(): ExoPlayer? {
        return player
    }

    /**
     * An unknown value returns from the whole method, so scaleMode is not stored. With no
     * playerView, it is still stored.
     */
    override fun setResizeMode(value: String) {
        playerView?.let {
            when (value) {
                "fit" -> it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                "fill" -> it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                "zoom" -> it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                else -> return
            }
        }
        scaleMode = value
    }

    override fun mediaItem(): SecureMediaItem? = currentMediaItem

    /**
     * The steps run in this order: reset the per-item state, cancel the pending prepare, block the
     * view, apply the DRM headers and language, then load either the UDP source or the regular
     * source.
     */
    override fun play(media: SecureMediaItem) {
        currentMediaItem = media
        isPlayerStopped = false
        // Clearing currentEvent makes the PLAY event below get through even when the previous item
        // also ended on PLAY.
        currentEvent = null
        negativeMediaPosStartTime = -1
        // Resetting the flag lets a decoder crash on the new item be reported again.
        isInitDecoderFailedRetried = false

        // Cancel Media Initializer as we started a new Video
        mediaPrepareJob?.cancel()

        // Block Player View at Start until it Starts Playing
        options.playerEngineListener?.onPlayerBlockViewUpdate(true)

        // Prepare Header's For DRM
        media.drmToken?.let {
            // The properties stay on the shared factory for every later request, and an item with
            // no drmToken leaves the previous values in place.
            val scopes: String = media.properties?.get("scope") ?: ""
            httpDataSourceFactory?.setDefaultRequestProperties(
                mapOf(
                    "X-Drm-Token" to it,
                    "X-Scope" to scopes,
                ),
            )
        }

        // Set default language, if available
        player?.apply {
            // The item's own audio language takes precedence over preferAudioLanguage from the
            // options.
            trackSelectionParameters?.buildUpon()?.setPreferredAudioLanguages(
                media.audioTrackLanguage ?: options.preferAudioLanguage,
            )
                ?.build()
                ?.let {
                    player?.trackSelectionParameters = it
                }
        }

        if (isUdpMediaSource(url = media.url)) {
            playUdpMediaSource(media)
        } else {
            val mediaItem = buildMediaItem(media)

            Timber.tag(TAG).v("SecureUrl: ${media.url}")

            // When query params are present, a separate DefaultMediaSourceFactory is built over
            // the token-appending wrapper. Sources made this way do not use the extractors factory
            // or the 3-retry policy configured in initPlayer.
            if (media.queryParams != null) {
                val mediaSourceFactory =
                    buildTokenAppendingFactory(httpDataSourceFactory!!, media.queryParams)
                val mediaSource = DefaultMediaSourceFactory(mediaSourceFactory).createMediaSource(mediaItem)

                val startPositionMs = media.startPosition
                // A positive start position starts playback there. Zero or a negative value resets
                // to the default position, which is the live edge for a live stream.
                if (startPositionMs > 0) {
                    player?.setMediaSource(mediaSource, media.startPosition)
                } else {
                    player?.setMediaSource(mediaSource, true)
                }
            } else {
                val startPositionMs = media.startPosition
                if (startPositionMs > 0) {
                    player?.setMediaItem(mediaItem, media.startPosition)
                } else {
                    player?.setMediaItem(mediaItem, true)
                }
            }

            player?.prepare()
            // PLAY is sent as soon as prepare is called, before any frame has played.
            sendEvent(PlayerEvent.Type.PLAY)
        }
    }

    /**
     * The MIME type is chosen by a substring anywhere in the URL, query included. For example,
     * ".../x.m3u8?a=1" is treated as HLS, ".../x.mpd" as DASH, and anything else, such as
     * ".../x.mp4", is treated as MPEG-TS.
     */
    private fun buildMediaItem(media: SecureMediaItem): MediaItem {
        val mediaItemBuilder = MediaItem.Builder()
            .setUri(media.url)

        if (media.drmToken != null) {
            val userInfoBundle = Bundle()
            userInfoBundle.putString("drmLicenseToken", media.drmToken)
            userInfoBundle.putString("X-Subscriber-Id", SharedManager.authAccount()?.username)
            val requestMetadata = MediaItem.RequestMetadata.fromBundle(userInfoBundle)
            mediaItemBuilder.setRequestMetadata(requestMetadata)
        }

        when {
            media.url.contains(".m3u8") || media.url.contains(".hls") -> {
                mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
            }
            media.url.contains(".mpd") -> {
                mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_MPD)
            }
            else -> mediaItemBuilder.setMimeType(MimeTypes.VIDEO_MP2T)
        }

        // Subtitles and DRM only for non-UDP sources
        if (!media.isUdpEncrypted && !isUdpMediaSource(url = media.url)) {
            val subTitles = buildSubtitleConfigurations(media)
            subTitles?.let {
                mediaItemBuilder.setSubtitleConfigurations(it)
            }

            val drm = buildDrmConfiguration(media)
            drm?.let {
                mediaItemBuilder.setDrmConfiguration(it)
            }
        }

        return mediaItemBuilder.build()
    }

    /**
     * Returns null when subTitles is null or the mapped list is empty. The display label is the
     * configured language whose value equals the lowercase code, and it stays null when nothing
     * matches.
     */
    private fun buildSubtitleConfigurations(media: SecureMediaItem): List<MediaItem.SubtitleConfiguration>? {
        return media.subTitles?.let { subTitleList ->
            subTitleList.map { subTitle ->

                val languageName = SharedManager.safeOmsConfiguration()
                    ?.locale?.languages?.firstOrNull { it.value == subTitle.language.lowercase() }?.name

                val url = videoStorageUrl(subTitle.url)
                val format = PKSubtitleFormat.valueOfUrl(url)
                val subtitle = MediaItem.SubtitleConfiguration.Builder(Uri.parse(url))
                    .setMimeType(format?.mimeType ?: "") // required
                    .setId(subTitle.language.lowercase())
                    .setLabel(languageName) // optional
                    .setLanguage(subTitle.language) // required for automatic track selection

                // Only a subtitle whose language equals the stored default language gets the
                // default selection flag.
                if (subTitle.language == StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString()) {
                    subtitle.setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                }

                subtitle.build()
            }.takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Checks sources in order: a drm_license_url equal to the scheme name gets a fixed license
     * server; an http-prefixed drm_license_url gets ClearKey with that URL; otherwise
     * media.drm.url, when set, gets ClearKey. In every other case the result is null.
     */
    private fun buildDrmConfiguration(media: SecureMediaItem): MediaItem.DrmConfiguration? {
        val drmUrl = media.properties?.get("drm_license_url")
        if (drmUrl == "widevine") {
            val drmSchemeUUID: UUID = Util.getDrmUuid("widevine")!!
            return MediaItem.DrmConfiguration.Builder(drmSchemeUUID)
                .setLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
                .build()
        } else if (drmUrl != null && drmUrl.startsWith("http")) {

            Timber.tag(TAG).v("DrmUrl: $drmUrl")
            // A missing subscriber, content id or scope is sent as an empty header value rather
            // than left out.
            val requestHeader = mapOf(
                "X-Subscriber-Id" to (SharedManager.authAccount()?.username ?: ""),
                "X-Content-Id" to (media.properties?.get("drm_content_id") ?: ""),
                "X-Scope" to (media.properties?.get("scope") ?: ""),
            )

            // Multi-session lets the item open more than one key session, for example when keys
            // rotate during playback.
            return MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID)
                .setLicenseUri(drmUrl)
                .setLicenseRequestHeaders(requestHeader)
                .setMultiSession(true)
                .build()
        } else {
            val drm = media.drm
            if (drm?.url != null) {
                val requestHeaders = mapOf(
                    "X-Subscriber-Id" to (SharedManager.authAccount()?.username ?: ""),
                    "X-Content-Id" to (media.properties?.get("drm_content_id") ?: ""),
                    "X-Scope" to (media.properties?.get("scope") ?: ""),
                )
                return MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID)
                    .setLicenseUri(drm.url)
                    .setLicenseRequestHeaders(requestHeaders)
                    .setMultiSession(true)
                    .build()
            }
        }
        return null
    }

    /**
     * Every load for this item opens a new SecureDataSource, and the TS extractor parses what it
     * returns. No DRM, subtitle or start position is applied, so playback starts at the default
     * position.
     */
    private fun playUdpMediaSource(media: SecureMediaItem) {
        Timber.tag(TAG).v("SecureUrl: Udp: ${media.url}")

        val mediaItem = MediaItem.Builder()
            .setUri(media.url)
            .build()

        val udpSourceFactory = DataSource.Factory { SecureDataSource() }
        // The flags let the extractor start on non-IDR keyframes, ignore AAC streams, and detect
        // access units in streams that do not mark them.
        val extractorsFactory = DefaultExtractorsFactory()
            .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES or
                    DefaultTsPayloadReaderFactory.FLAG_IGNORE_AAC_STREAM or
                    DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS)

        val mediaSource = ProgressiveMediaSource.Factory(udpSourceFactory, extractorsFactory)
            .createMediaSource(mediaItem)


        player?.setMediaSource(mediaSource, true)
        player?.prepare()
        sendEvent(PlayerEvent.Type.PLAY)
    }

    /**
     * Reloads the same media item from its default position. This path handles the
     * behind-live-window error. With no current item, it does nothing and sends no event.
     */
    override fun restart() {
        isPlayerStopped = false

        player?.currentMediaItem?.let { media ->
            player?.setMediaItem(media, C.TIME_UNSET)
            player?.prepare()
            sendEvent(PlayerEvent.Type.RETRY)
        }
    }

    override fun toggleMute(isMute: Boolean) {
        // Mute sets the volume to 0 and unmute sets it to 1, so any other volume level set earlier
        // is not restored.
        player?.volume = if (isMute) 0f else 1f
    }

    /**
     * With prepare set and an item loaded, the player is prepared and returns early;
     * playWhenReady, already true, then starts playback when ready. Otherwise play() continues the
     * current session. Repeated calls send PLAY only once, because sendEvent drops duplicates.
     */
    override fun resume(prepare: Boolean) {
        player?.playWhenReady = true
        if (prepare) {
            if (player?.currentMediaItem != null) {
                isPlayerStopped = false
                player?.prepare()
                sendEvent(PlayerEvent.Type.PLAY)
                return
            }
        }
        player?.play()
        sendEvent(PlayerEvent.Type.PLAY)
    }

    override fun pause() {
        player?.playWhenReady = false
        player?.pause()
        sendEvent(PlayerEvent.Type.PAUSE)
    }

    /**
     * Cancelling the prepare job first stops it from loading media into a player that is being
     * stopped.
     */
    override fun stop(clear: Boolean) {
        // Stop any pending Media Item Prepared
        mediaPrepareJob?.cancel()

        if (!isPlayerStopped) {
            isPlayerStopped = true
        }

        player?.stop()
        // Clearing the items means a later restart or resume(true) finds no item and does not
        // reload anything.
        if (clear) {
            player?.clearMediaItems()
        }
        sendEvent(PlayerEvent.Type.STOPPED)
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    override fun isPlayerStopped(): Boolean {
        return isPlayerStopped
    }

    /**
     * stop(false) keeps the media item, so the following resume call, which uses PlayerEngine's
     * default for prepare, can prepare it again.
     */
    override fun forcePlayerReload() {
        stop(false)
        resume()
    }

    override fun duration(): Long {
        // Returns -1 when there is no player. With a player, an unknown duration comes back as
        // C.TIME_UNSET.
        return player?.duration ?: -1L
    }

    override fun currentPosition(): Long {
        return player?.currentPosition ?: -1L
    }

    override fun bufferedPosition(): Long {
        return player?.bufferedPosition ?: -1L
    }

    override fun isLive(): Boolean {
        return player?.isCurrentMediaItemLive ?: false
    }

    override fun seekTo(value: Long) {
        player?.seekTo(value)
    }

    /**
     * The order matters here: stop sends STOPPED while the listener is still attached, the
     * listener is removed before release so no callbacks arrive, and the references are nulled so
     * later calls do nothing.
     */
    override fun destroy() {
        stop(false)
        player?.removeListener(this)
        player?.clearMediaItems()
        player?.release()
        player = null
        playerView?.removeAllViews()
        playerView?.player = null
        playerView = null
        currentMediaItem = null
    }

    /**
     * The listener is notified only on a real change, with the old state and the new one.
     */
    override fun changeState(newState: PlayerState) {
        previousState = playbackState

        if (newState != playbackState) {
            playbackState = newState
            options.playerEngineListener?.onPlayerStateChanged(previousState!!, playbackState)
        }
    }

    /**
     * Reads the URI of the player's current item. This is true only for a udp-prefixed URI, and
     * false when there is no player or no item.
     */
    override fun isUdpMediaItem(): Boolean = player?.currentMediaItem?.localConfiguration?.uri?.toString()?.startsWith("udp") ?: false

    /**
     * Maps each media3 playback state to PlayerState. It also handles a channel that becomes READY
     * with a negative position.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                changeState(PlayerState.IDLE)
            }

            Player.STATE_BUFFERING -> {
                changeState(PlayerState.BUFFERING)
            }

            Player.STATE_READY -> {

                // Cancel any media prepare as we are ready to play
                mediaPrepareJob?.cancel()
                changeState(PlayerState.READY)

                // This check runs only when READY is reported. For example, READY at position -500
                // records t=0; if READY is reported again at t=2500, the elapsed 2500 ms is more
                // than 2000 ms, so the player seeks to 0 and the tracking is reset.
                if (options.contentType == PlayerContentType.CHANNEL) {
                    player?.let { exoPlayer ->
                        // Check if the current media position is negative
                        if (exoPlayer.currentPosition < 0) {
                            // If negative position is detected, start tracking the duration
                            if (negativeMediaPosStartTime == -1L) {
                                negativeMediaPosStartTime = System.currentTimeMillis()
                            }

                            // Check if the current duration exceeds the recovery timeout
                            val currentDuration = System.currentTimeMillis() - negativeMediaPosStartTime
                            if (currentDuration > recoveryTimeoutMs) {
                                // Seek to position 0 after the recovery timeout
                                player?.seekTo(0)
                                negativeMediaPosStartTime = -1
                            }
                        } else {
                            // Media position is not negative, reset the duration tracking
                            negativeMediaPosStartTime = -1
                        }
                    }
                }
            }

            Player.STATE_ENDED -> {
                changeState(PlayerState.END)
            }
        }
        super.onPlaybackStateChanged(playbackState)
    }

    /**
     * The behind-live-window error restarts playback at any time. Every other error is handled
     * only while nothing is playing: DRM errors retry and notify the error listener, a first
     * decoder-init failure with an item loaded notifies the engine listener once, and IO or
     * timeout errors retry. All other error codes get no handling here.
     */
    override fun onPlayerError(error: PlaybackException) {
        error.printStackTrace()

        Timber.tag(TAG).v(error.errorCodeName)

        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            return restart()
        }

        if (!isPlaying()) {
            if (error.errorCodeName.startsWith("ERROR_CODE_DRM")) {
                playerErrorRetry(-1004, options)
                when {
                    options.onPlayerErrorListener != null -> {
                        options.onPlayerErrorListener?.onPlayerError(
                            PlayerEngineError(
                                null,
                                error.errorCodeName,
                                null,
                                null,
                            ),
                        )
                    }
                }
            } else if (error.errorCodeName == "ERROR_CODE_DECODER_INIT_FAILED" 
                    && !isInitDecoderFailedRetried
                    && player?.currentMediaItem != null) {
                    isInitDecoderFailedRetried = true
                    options.playerEngineListener?.onPlayerDecoderCrashed()   
            } else if (error.errorCodeName.startsWith("ERROR_CODE_IO")
                || error.errorCodeName.startsWith("ERROR_CODE_TIMEOUT")
            ) {
                playerErrorRetry(-1004, options)
            }
        }
    }

    override fun onRenderedFirstFrame() {
        sendEvent(PlayerEvent.Type.FIRST_FRAME_RENDERED)
    }

    /**
     * Lifts the view block that play sets, once playback actually starts.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)

        Timber.tag(TAG).v("onIsPlayingChanged: $isPlaying")

        if (isPlaying) {
            options.playerEngineListener?.onPlayerBlockViewUpdate(false)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        Timber.tag(TAG).v("Track Changed $tracks")
    }

    // PlayerEngine - Extensions
    override fun videoTracks(): List<PlayerEngineTrack> {
        return this.trackSelector?.currentMappedTrackInfo?.let { mi ->
            (0 until mi.rendererCount).flatMap { rendererIndex ->
                if (mi.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                    val trackGroups = mi.getTrackGroups(rendererIndex)
                    (0 until trackGroups.length).flatMap { groupIndex ->
                        val group = trackGroups[groupIndex]
                        (0 until group.length).mapNotNull { trackIndex ->
                            val format = group.getFormat(trackIndex)
                            if (format.sampleMimeType?.startsWith("video") == true) {

                                // A track counts as selected when a selected video group in the
                                // current tracks holds the same track group and has this track
                                // index selected.
                                val isSelected = this.player?.currentTracks?.groups?.any {
                                    it.type == C.TRACK_TYPE_VIDEO &&
                                            it.isSelected &&
                                            it.mediaTrackGroup == group && it.isTrackSelected(trackIndex)
                                } ?: false

                                PlayerEngineTrack(
                                    "$rendererIndex:$groupIndex:$trackIndex",
                                    "${format.width} x ${format.height}",
                                    format,
                                    isSelected,
                                )
                            } else {
                                null
                            }
                        }
                    }
                } else {
                    emptyList()
                }
            }
        } ?: emptyList()
    }

    /**
     * Expects an id in the form produced by videoTracks. Non-numeric parts are dropped, so an id
     * like "0:x:2" leaves two numbers and the method returns without doing anything.
     */
    override fun selectVideoTrack(track: PlayerEngineTrack) {
        val indexes = track.trackId?.split(":")?.mapNotNull { it.toIntOrNull() }
        if (indexes == null || indexes.size != 3) return

        val (rendererIndex, groupIndex, trackIndex) = indexes
        this.trackSelector?.currentMappedTrackInfo?.let { mi ->
            val videoGroup: TrackGroup = mi.getTrackGroups(rendererIndex)[groupIndex]
            val videoOverride = TrackSelectionOverride(
                videoGroup,
                listOf(trackIndex), // Specify the track index to enable
            )

            player?.apply {
                // setOverrideForType replaces any earlier video override, so only one video track
                // is forced at a time.
                trackSelectionParameters = trackSelectionParameters
                    ?.buildUpon()
                    ?.setOverrideForType(videoOverride)
                    ?.build()!!
            }
            // The event is sent only when mapped track info exists.
            sendEvent(PlayerEvent.Type.VIDEO_TRACK_CHANGED)
        }
    }

    /**
     * Builds one entry per audio group, using the group's first format. The name is the configured
     * language name, else the format label, else "Track n", where n counts audio groups from 1.
     */
    override fun audioTracks(): List<PlayerEngineTrack> {
        return player?.currentTracks?.groups?.filter {
            it.type == C.TRACK_TYPE_AUDIO
        }?.mapIndexed { index, it ->
            val format = it.getMediaTrackGroup().getFormat(0)
            Timber.v(format.toString())

            val languageName = SharedManager.safeOmsConfiguration()
                ?.locale?.languages?.firstOrNull { it.value == format.language }?.name

            val audioTrackName = languageName ?: format.label ?: "Track ${index + 1}"
            // For example, the label "English Dolby 5.1" splits into ["English ", " 5.1"], so the
            // name becomes "<name> [ Dolby 5.1 ]".
            val audioTrackNameExtended = if (format.label?.contains("Dolby") == true) {
                "$audioTrackName [ Dolby" + format.label?.split("Dolby")?.get(1) + " ]" // e.g. [ Dolby 5.1 ]
            } else {
                audioTrackName
            }

            // format.id can be null, and it is passed through as the track id.
            PlayerEngineTrack(format.id, audioTrackNameExtended, format, it.isSelected)
        } ?: emptyList()
    }

    override fun selectAudioTrack(track: PlayerEngineTrack) {
        this.trackSelector?.let {
            player?.setSelectedTracks(
                context,
                it,
                audioId = track.trackId,
            )
        }

        // AUDIO_TRACK_CHANGED is sent even when there is no track selector and nothing was
        // changed.
        sendEvent(PlayerEvent.Type.AUDIO_TRACK_CHANGED)
    }

    override fun subtitleTracks(): List<PlayerEngineTrack> {
        // The "#none" entry always comes first; selecting it turns subtitles off in
        // selectSubtitleTrack.
        return listOf(PlayerEngineTrack("#none", "No SubTitle", null)) +
            (player?.currentTracks?.groups?.filter {
                it.type == C.TRACK_TYPE_TEXT
            }?.mapIndexed { index, it ->
                val format = it.getMediaTrackGroup().getFormat(0)

                val languageName = SharedManager.safeOmsConfiguration()
                    ?.locale?.languages?.firstOrNull { it.value == format.language }?.name

                val textTrackName = languageName ?: format.label ?: "Track ${index + 1}"

                PlayerEngineTrack(
                    format.id,
                    textTrackName,
                    format,
                )
            } ?: emptyList()
        )
    }

    /**
     * "#none" disables the text track type. Any other id first enables text again and then selects
     * that track. The parameters are built from the track selector and set on the player, and the
     * event is sent only when a selector exists.
     */
    override fun selectSubtitleTrack(track: PlayerEngineTrack) {
        this.trackSelector?.let {
            if (track.trackId == "#none") {
                player?.trackSelectionParameters =
                    it.buildUponParameters().setTrackTypeDisabled(
                        C.TRACK_TYPE_TEXT, true,
                    ).build()
            } else {
                player?.trackSelectionParameters =
                    it.buildUponParameters().setTrackTypeDisabled(
                        C.TRACK_TYPE_TEXT, false,
                    ).build()

                player?.setSelectedTracks(
                    context,
                    it,
                    subtitleId = track.trackId,
                )
            }
            sendEvent(PlayerEvent.Type.TEXT_TRACK_CHANGED)
        }
    }

    private fun sendEvent(event: PlayerEvent.Type) {
        // Skip an event that repeats the current one
        if (event != currentEvent) {
            // For example, a second PLAY from resume is dropped until a different event, such as
            // PAUSE, has been sent in between.
            currentEvent = event
            options.playerEngineListener?.onPlayerEvent(PlayerEvent.Generic(event))
        }
    }
}
