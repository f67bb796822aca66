/*
 * Hosts a TV video-on-demand player screen built around a MediaViewModel created from the
 * "media_id" and "video_id" arguments, an ExoplayerModule wired into the video view and its
 * controls, and three LiveData observers for state, errors and data. When data arrives, episode or
 * collection rows fill a D-pad list, a preferred media source is picked, an optional PIN check and
 * resume prompt run, and the URL is optionally signed before play starts. Back presses and remote
 * keys pass through layered overlays: the list first, then the controls, then leaving the screen.
 * Progress goes to the view model at most once a minute while playing, plus once at the end.
 * _binding is only valid between onCreateView and onDestroyView, so callbacks that can fire later
 * read it through the nullable form.
 */
package com.syveria.android.tv.media

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import androidx.recyclerview.widget.RecyclerView
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.datamodel.ModelState
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaSourceContent
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.network.response.SignUrlResponse
import com.syveria.android.sdk.player.MediaControllerListener
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineError
import com.syveria.android.sdk.player.PlayerEngineErrorListener
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.ExoplayerModule
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.MediaPlayerFragmentBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.media.adapter.MediaBackdropListAdapter
import com.syveria.android.tv.media.adapter.VideoListAdapter
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.PinMode
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import timber.log.Timber

class MediaPlayerFragment : BaseFragment(), MediaDataItemListener, RemoteKeyListener {

    private var mediaViewModel: MediaViewModel? = null
    private var currentMediaSource: MediaSourceContent? = null
    /**
     * Row last selected in the D-pad list, updated by the selection listener and restored in
     * setupRecyclerView; the fragment outlives its view, so the value survives view recreation,
     * with NO_POSITION meaning nothing selected yet.
     */
    private var selectedPosition: Int = NO_POSITION
    /**
     * Created in initPlayer and shared by the video view, the controls (via setPlayer in
     * loadVideo), the END state handler and the seek keys; null until initPlayer runs, so those
     * reads fall back to -1.
     */
    private var engine: ExoplayerModule? = null


    /**
     * Wall-clock time in ms of the last throttled progress report; starting at 0 lets the first
     * qualifying timeline tick report at once.
     */
    private var lastProgressUpdateTime: Long = 0L
    private val progressUpdateIntervalMs: Long = 60_000L // 60 seconds

    private val stateHolder = DpadStateHolder()
    private var _binding: MediaPlayerFragmentBinding? = null
    /**
     * Throws when read outside the view lifecycle; listeners that can fire after onDestroyView use
     * _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * Decides whether row 0 is treated as a header by the alignment and spacing set in
     * setupRecyclerView.
     */
    private var showHeader: Boolean = false
    /**
     * Set when loadVideo hands a "text/" source to the application; from then on onResume goes
     * back instead of resuming playback.
     */
    private var isDeeplinkContent = false
    override fun hasNavigationBar(): Boolean {
        return false
    }

    /**
     * The view model is built here, not in onViewCreated, so the fragment-scoped ViewModelProvider
     * keeps the same instance and its loaded data across view recreation; either id is null when
     * its argument is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resources = resources
        val mediaTag = "media-playable"
        val mediaId: String? = arguments?.getString("media_id")
        val videoId: String? = arguments?.getString("video_id")
        val params = MediaViewModelParams(resources = resources, type = mediaTag, mediaId = mediaId, videoId = videoId)
        val mediaFactory = MediaViewModel.Factory(args = params)
        mediaViewModel = ViewModelProvider(this, mediaFactory)[MediaViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MediaPlayerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the engine are set up before observing, because LiveData may deliver a cached
        // value as soon as observe is called, and the observers call into the recycler, controls
        // and engine.
        setupUi()
        setObservables()
    }

    private fun setupUi() {
        val recyclerView = binding.recyclerView
        setupRecyclerView(recyclerView)
        initPlayer()

        // Each back press closes one layer: the episode/collection list, then the controls; only
        // when neither shows does the callback disable itself so it stops intercepting, then pops
        // the back stack.
        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.v("On back pressed.")
                if (binding.recyclerView.isVisible) {
                    binding.recyclerView.visibility = View.GONE
                } else if (binding.playerControls.isVisible) {
                    binding.playerControls.hide()
                } else {
                    this.isEnabled = false
                    findNavController().popBackStack()
                }
            }
        }
        val activity = activity
        val dispatcher = activity?.onBackPressedDispatcher
        // Tied to viewLifecycleOwner so the callback is removed with the view and a recreated view
        // adds a fresh one.
        dispatcher?.addCallback(viewLifecycleOwner, backPressCallback)
    }

    /**
     * Null until the first data emission, which makes both progress-report paths skip.
     */
    private fun videoModel(): MediaVideo? = mediaViewModel?.data?.value?.video

    private fun initPlayer() {
        engine = ExoplayerModule(requireContext())
        // Ads are enabled only when the OMS configuration says VOD ads are on, defaulting to false
        // when there is no configuration; the watermark is null in that case.
        binding.videoView.initVideoView(engine, PlayerInitOption(
                activity,
                PlayerContentType.VOD,
                StoreKey.PLAYER_LOGGER_WINDOW.asBoolean(),
                StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                adContainer = SharedManager.safeOmsConfiguration()?.adsOms?.vodAdsEnabled ?: false,
                playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark(),
                exoLoadController = ExoHelper().loadControl(PlayerLatency.HIGH_LATENCY),
                onPlayerErrorListener = object : PlayerEngineErrorListener {
                    // Errors go to the app-wide listener together with the current video view, or
                    // null once the view is gone.
                    override fun onPlayerError(error: PlayerEngineError, videoView: SecureVideoView?) {
                        SharedManager.listeners?.onPlayerEngineErrorListener?.onPlayerError(error, _binding?.videoView)
                    }
                }, playerEngineListener = videoPlayerListener
        ))

        binding.playerControls.setMediaController(object : MediaControllerListener {
            // The name list is built with map from the same track list, so the index chosen in the
            // dialog picks the matching track; an empty list shows a notification instead of an
            // empty dialog.
            override fun mediaSubTitlePressed(playerEngine: PlayerEngine) {
                binding.playerControls.hide()
                val subtitleTracks = playerEngine.subtitleTracks()
                val subtitles = subtitleTracks.map { it.name }
                if (subtitleTracks.isEmpty()) {
                    parentActivity()?.let {
                        it.showNotification(getString(R.string.player_subtitle_tracks_not_found))
                    }
                } else {
                    showTracks(getString(R.string.player_subtitle_tracks), subtitles) { index ->
                        playerEngine.selectSubtitleTrack(subtitleTracks[index])
                    }
                }
            }

            // Mirrors the subtitle flow: controls hide first, then either a "not found"
            // notification or a picker whose index maps straight back into audioTracks.
            override fun mediaAudioTrackPressed(playerEngine: PlayerEngine) {
                binding.playerControls.hide()
                val audioTracks = playerEngine.audioTracks()
                val audios = audioTracks.map { it.name }
                if (audioTracks.isEmpty()) {
                    parentActivity()?.let {
                        it.showNotification(getString(R.string.player_audio_tracks_not_found))
                    }
                } else {
                    showTracks(getString(R.string.player_audio_tracks), audios) { index ->
                        playerEngine.selectAudioTrack(audioTracks[index])
                    }
                }
            }

            // Times arrive in ms and are cut to whole seconds, so 900 ms gives 0 and is skipped
            // while 125400 ms gives 125. The throttle check comes last in the && chain, so its
            // timestamp only advances when a report is actually sent.
            override fun controllerTimelineUpdate(position: Long, duration: Long) {
                super.controllerTimelineUpdate(position, duration)
                Timber.v("position ==> $position")
                val mediaVideo = videoModel()
                if (position / 1000 > 0 && duration / 1000 > 0 && mediaVideo != null && shouldSendProgressUpdate()) {
                    mediaViewModel?.videoProgressUpdate(mediaVideo.id.toString(), position / 1000, duration / 1000)
                }
            }

            override fun onScalePressed() {
                super.onScalePressed()
                binding.videoView.setResizeMode(null)
            }
        })
    }

    /**
     * Declared as a property and first read in initPlayer, which runs from onViewCreated, long
     * after the fragment's properties are initialised.
     */
    private val videoPlayerListener = object : PlayerEngineListener {

        // Engine callbacks are ignored while the fragment is not attached; the controls always get
        // the new state before the per-state view changes.
        override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {
            if (isAdded) {
                Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
                binding.playerControls.setPlayerState(newState)
                when (newState) {
                    PlayerState.BUFFERING -> {
                        binding.videoView.loading(visible = true)
                    }

                    PlayerState.LOADING -> {
                        binding.videoView.loading(visible = true)
                    }

                    // READY hides the spinner, shows the video surface, clears any block message
                    // and sets the controls to playing.
                    PlayerState.READY -> {
                        binding.videoView.loading(visible = false)
                        binding.videoView.videoView(visible = true)
                        binding.videoView.hideBlockView()
                        binding.playerControls.onPlayPauseChanged(isPlaying = true)
                    }

                    // A final progress report that bypasses the one-minute throttle; without an
                    // engine both values become -1 / 1000 = 0 and no report is sent. The controls
                    // then show paused so the user can act.
                    PlayerState.END -> {
                        val currentDuration = (engine?.duration() ?: -1L) / 1000
                        val currentPosition = (engine?.currentPosition() ?: -1L) / 1000
                        val mediaVideo = videoModel()
                        if (currentPosition > 0 && currentDuration > 0 && mediaVideo != null) {
                            mediaViewModel?.videoProgressUpdate(mediaVideo.id.toString(), currentPosition, currentDuration)
                        }
                        _binding?.playerControls?.onPlayPauseChanged(isPlaying = false)
                        _binding?.playerControls?.show()
                    }

                    else -> {}
                }
            }
        }

        // Hiding always removes the temporary black overlay; showing is skipped while the real
        // block view is up, so the overlay never stacks over a message.
        override fun onPlayerBlockViewUpdate(show: Boolean) {
            if (!show) {
                _binding?.videoView?.tempBlockBlackView(visible = false)
            } else {
                if (_binding?.videoView?.blockView()?.isShowing == true) return
                _binding?.videoView?.tempBlockBlackView(visible = true)
            }
        }
    }

    override fun ecoModeEnter() {
        binding.videoView.pause()
    }

    override fun ecoModeExit() {
        // Continues without preparing the media again, resuming the stream paused in ecoModeEnter.
        binding.videoView.resume(prepare = false)
    }

    /**
     * Stops and clears the engine so the old stream does not keep playing while the next one
     * loads; the new details arrive through the data observer in setObservables.
     */
    private fun fetchVideoDetail(videoId: String) {
        binding.playerControls.hide()
        engine?.stop(clear = true)
        mediaViewModel?.mediaPlayCallback(request = mapOf("video_id" to videoId))
    }

    private fun setObservables() {
        mediaViewModel?.state?.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                ModelState.LOADING -> binding.videoView.loading(visible = true)

                ModelState.RESULTS -> {
                    binding.videoView.loading(visible = false)
                }

                else -> {}
            }
        })

        // For the subscription-expired code the title and message come from local strings;
        // otherwise the error's own values are used, and !! throws if either is null. Playback
        // controls are disabled after the block message is shown.
        mediaViewModel?.error?.observe(viewLifecycleOwner, Observer {
            val errorTitle = (if (it.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code) getString(R.string.subscription_expire_title) else it.title)!!
            val errorMessage = (if (it.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code) getString(R.string.common_subscription_error) else it.message)!!
            context?.let { ctx ->
                ctx.tvApplication()?.mediaNotSubscribe(_binding?.videoView, BlockMessage(title = errorTitle, message = errorMessage, icon = R.drawable.app_launch_icon))
            }
            _binding?.playerControls?.disable()
        })

        mediaViewModel?.data?.observe(viewLifecycleOwner) { mediaModel ->
            val mediaEpisodes = mediaModel.episodes
            if (mediaEpisodes != null) {
                // All episodes go into a single "Episodes" row. When collections are also present,
                // loadCollections runs next and its adapter replaces this one.
                loadEpisodes(episodes = mapOf("Episodes" to mediaEpisodes))
            }
            val collection = mediaModel.collection
            if (collection != null) {
                loadCollections(collection)
            }
            val videoModel = mediaModel.video
            // DASH is preferred, then HLS, then whatever source is first; for example sources
            // [video/mp4, application/vnd.apple.mpegurl] pick the HLS one. The result is null when
            // the video or its source list is missing or empty.
            val url = videoModel?.mediaSources?.firstOrNull { it.mimeType?.contains("dash+xml") == true } ?: videoModel?.mediaSources?.firstOrNull { it.mimeType?.contains("vnd.apple.mpegurl") == true } ?: videoModel?.mediaSources?.firstOrNull()

            if (url != null) {
                binding.playerControls.setMeta(meta = mapOf(Pair("title", videoModel?.title), Pair("sub_title", videoModel?.subTitle)))

                // A missing rating counts as 0; when the profile is restricted for it, playback
                // only continues from the PIN lock's verification callback.
                val contentRating = mediaModel.video?.contentRating ?: 0
                when (SharedManager.authProfileRestricted(restriction = contentRating)) {
                    true -> binding.lockLayout.showLock(PinMode.VERIFICATION, callback = { checkResume(video = mediaModel.video, source = url) })
                    else -> checkResume(video = mediaModel.video, source = url)
                }
            } else {
                // With no playable source a black "404" block is shown and the controls are
                // disabled, so nothing can start.
                binding.videoView.showBlockView(BlockMessage(backgroundColor = Color.BLACK, message = getString(R.string.media_title_not_found), title = "404"))
                _binding?.playerControls?.disable()
            }
        }
    }

    /**
     * resume_position is treated as seconds: it is multiplied by 1000 for the player's start
     * position and turned back into seconds for the prompt. For 754 the start is 754000 ms and the
     * message shows "12" and "34"; minutes do not wrap into hours, so 3725 shows "62" and "05".
     */
    private fun checkResume(video: MediaVideo?, source: MediaSourceContent) {
        val resumePositionInMilliSec = (video?.playback?.resume_position ?: 0L)
        if (resumePositionInMilliSec > 0) {
            val convertedResumePositionInMilliSec = resumePositionInMilliSec * 1000
            val resumePositionInSec = convertedResumePositionInMilliSec / 1000
            val seconds = resumePositionInSec % 60 // Remaining seconds
            val minutes = (resumePositionInSec / 60) // Total minutes
            val resumeMinutes = "%02d".format(minutes)
            val resumeSeconds = "%02d".format(seconds)

            val dialog = OptionDialogFragment()
            // Not cancelable, so the user has to pick resume or restart before anything plays.
            dialog.isCancelable = false
            val options = arrayListOf(OptionListItem("1", getString(R.string.media_resume_action_yes)), OptionListItem("2", getString(R.string.media_resume_action_restart)))
            val args = Bundle()
            args.putSerializable("type", OptionDialogType.CONFIRM)
            args.putString("title", getString(R.string.media_resume_title))
            args.putString("message", getString(R.string.media_resume_title_summary, video?.title, resumeMinutes, resumeSeconds))
            args.putParcelableArrayList("options", options)
            dialog.arguments = args
            // Position 0 is the first option (resume) and starts at the saved offset; any other
            // choice restarts from 0.
            dialog.setSelectionListener { position ->
                if (position == 0) {
                    loadVideo(id = video?.id?.toString(), source = source, startPositionMs = convertedResumePositionInMilliSec)
                } else {
                    loadVideo(id = video?.id?.toString(), source = source)
                }
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "OptionDialog")

        } else {
            loadVideo(id = video?.id?.toString(), source = source)
        }
    }

    private fun loadVideo(id: String?, source: MediaSourceContent, startPositionMs: Long = 0L) {
        // Sources with a "text/" mime type are deeplinks handed to the application
        if (source.mimeType?.startsWith("text/") == true) {
            // Deeplink sources skip the engine and currentMediaSource completely: the URL is
            // signed if needed and passed to the application, and the failure callback shows an
            // error block.
            isDeeplinkContent = true
            binding.videoView.loading(false)
            prepareMediaUrl(url = source.url, callback = { callbackItem ->
                context?.let { context ->
                    context.tvApplication()?.loadDeeplinkUrl(callbackItem.url) {
                        binding.videoView.showBlockView(BlockMessage(backgroundColor = Color.BLACK, title = "Error", message = getString(R.string.player_error_deeplink_failed)))
                    }
                }
            })
            return
        }

        // Stored so the media item below reads its subtitle list from the current source.
        currentMediaSource = source
        binding.playerControls.setPlayer(engine)
        // One ad is picked at random from those whose placements contain 3, or none if there are
        // no matches; the chosen model's placement code is set to "vod" before it is passed to the
        // player.
        val adModel = SharedManager.adModels.filter { it.placements?.contains(3) == true }.shuffled().firstOrNull()
        adModel?.adPlacementCode = "vod"
        // The source URL goes through videoStorageUrl and then optional signing; if the response
        // has no URL, nothing is played.
        prepareMediaUrl(url = videoStorageUrl(source.url), callback = { callbackItem ->
            Timber.v("FinalUrl: ${callbackItem.url}")
            callbackItem.url?.let {
                binding.videoView.play(media = SecureMediaItem(queryParams = callbackItem.params,
                        url = it,
                        adDataModel = adModel,
                        startPosition = startPositionMs,
                        isLiveStream = false,
                        subTitles = currentMediaSource?.subTitles,
                        properties = mapOf(Pair("drm_content_id", source.drmContentId), Pair("scope", "IPTV")),
                        drm = source.drm))
            }
        })
    }

    /**
     * With URL signing on, the view model signs the URL and the callback runs when that result
     * arrives; otherwise the callback runs right away with the same URL and empty params. Callers
     * must handle both timings.
     */
    private fun prepareMediaUrl(
        url: String,
        callback: SharedCallback<SignUrlResponse>,
    ) {
        if (CasApplication.context.properties().mediaUrlSignature) {
            mediaViewModel?.mediaUrlSignature(url = url) {
                callback.onCallback(it)
            }
        } else {
            callback.onCallback(SignUrlResponse(url = url, params = emptyMap()))
        }
    }

    /**
     * Empty lists are dropped so no empty row appears; tapping an episode hides the list and
     * reloads the player for that video id through fetchVideoDetail.
     */
    private fun loadEpisodes(episodes: Map<String, List<MediaVideo>>) {
        val horizontalAdapter = SharedHorizontalAdapter(stateHolder,
                HorizontalListConfig(isScrollSpeedLimited = false, reverseLayout = false,
                        animateFocusChanges = SharedManager.cache.animationEnable, focusOutListener = this))
        val groupingTitle = episodes.filter { episode -> episode.value.isNotEmpty() }
        val sections = groupingTitle.map { (key, value) ->
            val movieAdapter = VideoListAdapter { video ->
                binding.recyclerView.visibility = View.GONE
                fetchVideoDetail(video.id.toString())
            }
            movieAdapter.replaceList(value)
            SharedListModel("media", key, adapter = movieAdapter)
        }
        horizontalAdapter.replaceList(sections)
        binding.recyclerView.adapter = horizontalAdapter
    }

    /**
     * Each collection becomes one row, with an empty title when it has none; picking an item stops
     * and clears playback, requests that media by "media_id" and hides the list.
     */
    private fun loadCollections(collection: List<MediaCollectionModel>) {
        val horizontalAdapter = SharedHorizontalAdapter(stateHolder, HorizontalListConfig(
                isScrollSpeedLimited = false, reverseLayout = false,
                animateFocusChanges = SharedManager.cache.animationEnable,
                itemLayoutId = com.syveria.android.tv.R.layout.movie_item_holder))
        val sections = collection.map {
            val mediaCollectionTitle = it.title ?: ""
            val dataItemListener = SharedCallback<MediaDataModel> { mediaDataModel ->
                binding.videoView.stop(clear = true)
                mediaViewModel?.mediaPlayCallback(request = mapOf(Pair("media_id", mediaDataModel.id.toString())))
                binding.recyclerView.visibility = View.GONE
            }
            val adapter = MediaBackdropListAdapter(dataItemListener)
            adapter.replaceList(it.list)
            SharedListModel("media", mediaCollectionTitle, adapter = adapter)
        }
        horizontalAdapter.submitList(sections.toMutableList())
        binding.recyclerView.adapter = horizontalAdapter
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView) {
        if (!showHeader) {
            // Without a header, no parent edge alignment is applied.
            recyclerView.setParentAlignment(ParentAlignment(ParentAlignment.Edge.NONE))
        }
        // Item spacing applies to every row, or to every row after the first when showHeader
        // treats row 0 as a header.
        recyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(recyclerView.resources.getDimensionPixelOffset(R.dimen.grid_item_spacing))
            .apply {
                spacingLookup = object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                        if (showHeader) {
                            return viewHolder.absoluteAdapterPosition > 0
                        } else {
                            return true
                        }
                    }
                }
            })

        // Header mode adds a second decoration whose lookup matches only adapter position 0.
        if (showHeader) {
            val spacingDecorationVertical = DpadLinearSpacingDecoration.create(recyclerView.resources.getDimensionPixelOffset(R.dimen.grid_item_spacing), 0)
            // Spacing for the header row only
            spacingDecorationVertical.spacingLookup = object : DpadSpacingLookup {
                override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                    return viewHolder.absoluteAdapterPosition == 0
                }
            }
            recyclerView.addItemDecoration(spacingDecorationVertical)
        }
        // Restore selected position
        if (selectedPosition != NO_POSITION) {
            // Restores the row recorded by the listener below, for example after the view is
            // recreated on returning to this screen.
            recyclerView.setSelectedPosition(selectedPosition)
        }
        recyclerView.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {

            override fun onViewHolderSelected(parent: DpadRecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                selectedPosition = position
                Timber.v("loadMore ..." + position)
            }
        })
    }

    /**
     * Option ids are the list indices as strings, and the chosen position is passed straight to
     * the callback; null tracks show nothing.
     */
    private fun showTracks(title: String, tracks: List<String>?, callback: SharedCallback<Int>) {
        tracks?.let { items ->
            val dialog = OptionDialogFragment()
            val options = items.mapIndexed { index, item -> OptionListItem(index.toString(), item) }
            val args = Bundle()
            args.putSerializable("type", OptionDialogType.CONFIRM)
            args.putString("title", title)
            args.putString("message", "")
            args.putParcelableArrayList("options", ArrayList(options))
            dialog.arguments = args
            dialog.setSelectionListener { position ->
                callback.onCallback(position)
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "OptionDialog")
        }
    }

    override fun onResume() {
        super.onResume()
        // After a deeplink was handed off, coming back here triggers a back press that leaves the
        // screen rather than resuming an empty player.
        if (isDeeplinkContent) {
            // Return back to previous fragment
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            parentActivity()?.hideNavigationBar()
            // Registered in onResume and removed in onPause, so remote keys reach onKeyDown only
            // while the screen is resumed.
            parentActivity()?.addRemoteKeyListener(this)
            binding.videoView.resume()
            // Starts an analytics view that the Countly SDK stops on its own.
            Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Player")
        }
    }

    override fun onPause() {
        super.onPause()
        parentActivity()?.removeRemoteKeyListener(this)
        // Pausing here, alongside removing the key listener, keeps playback and remote keys both
        // stopped while the screen is not in the foreground.
        binding.videoView.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback is stopped and cleared, then the controls are released and the video view
        // destroyed, all before _binding is nulled because each step reads binding.
        binding.videoView.stop(clear = true)
        binding.playerControls.release()
        binding.videoView.destroy()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the controls, the list or a block message is showing, the key is not handled here;
        // every path returns true.
        if (binding.playerControls.isVisible || binding.recyclerView.isVisible || binding.videoView.blockView().isShowing) {
            return true
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_MENU -> binding.playerControls.show()
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val currentPosition = engine?.currentPosition() ?: -1L
                    if (currentPosition > 0) {
                        // Seeks back 10 s, clamped at 0: from 4000 ms the target is -6000, which
                        // becomes 0. No seek happens at position 0 or when there is no engine.
                        val seekBack = currentPosition - (10L * 1000L)
                        engine?.seekTo(seekBack.coerceAtLeast(0L))
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val currentPosition = engine?.currentPosition() ?: -1L
                    if (currentPosition > 0) {
                        // Seeks forward 10 s without an upper clamp here, for example 50000 ms to
                        // 60000 ms.
                        val seekForward = currentPosition + (10 * 1000L)
                        engine?.seekTo(seekForward)
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Down opens the episode/collection list when it has rows, otherwise the
                    // controls.
                    if ((binding.recyclerView.adapter?.itemCount ?: 0) > 0) {
                        binding.recyclerView.visibility = View.VISIBLE
                    } else {
                        binding.playerControls.show()
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> binding.playerControls.show()
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    binding.playerControls.show()
                }
            }
        }
        return true
    }

    override fun onMovieClick(media: MediaDataModel) {
        super<MediaDataItemListener>.onMovieClick(media)
    }

    override fun onMoviePlay(video: MediaVideo) {
        super<MediaDataItemListener>.onMoviePlay(video)
    }

    override fun fragmentFocusEnter() {

    }

    /**
     * Returns true and records the time only when more than 60000 ms have passed since the last
     * report: with the last report at 100000, a tick at 160000 gives false and one at 160001 gives
     * true.
     */
    private fun shouldSendProgressUpdate(): Boolean {
        val now = System.currentTimeMillis()
        return if (now - lastProgressUpdateTime > progressUpdateIntervalMs) {
            lastProgressUpdateTime = now
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * Sentinel for selectedPosition meaning no row has been selected yet.
         */
        const val NO_POSITION = -1
    }
}
