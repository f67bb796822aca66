/*
 * Plays one on-demand video full screen and offers related episodes or collections in a row list
 * that opens from below. A view model, built from the media and video ids in the fragment
 * arguments, delivers a response. The data observer picks a stream, asks for a profile PIN when
 * the rating is restricted, offers to resume from a saved position and hands a SecureMediaItem to
 * the video view. SecurePlayer state changes drive delayed loading indicators and final progress
 * reports, while the player controls report timeline updates and subtitle or audio choices. Remote
 * keys reach onKeyDown only while the fragment is resumed, and choosing a row item asks the view
 * model again, so the same observer reloads the player.
 */
package com.syveria.android.tv.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.datamodel.ModelState
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaSourceContent
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.model.PlaybackPosition
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.MediaControllerListener
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PKEvent
import com.syveria.android.sdk.player.engine.PlayerEvent
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.adapter.holder.shared.MediaBackdropListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.adapter.holder.shared.VideoListAdapter
import com.syveria.android.tv.databinding.MediaPlayerFragmentBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.PinMode
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Registered with HomeActivity as a remote key listener only between onResume and onPause, and
 * passed as the episode rows' focus-out listener.
 */
class MediaPlayerFragment : BaseFragment(),
    MediaDataItemListener, RemoteKeyListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws while it is
     * null, and the player state listener checks isAdded before reaching it.
     */
    private var _binding: MediaPlayerFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    /**
     * Created in initPlayer for each new view and shared with the video view and the controls; a
     * new request only stops it and feeds it a new item.
     */
    private var engine: SecurePlayer? = null

    /**
     * Read by setupRecyclerView to choose the spacing layout; it is false here, which gives every
     * item the same spacing and no parent edge alignment.
     */
    private var showHeader: Boolean = false
    /**
     * -1 means no row has been selected yet; the selection listener updates it, and
     * setupRecyclerView restores it when the view is rebuilt on the same fragment instance.
     */
    private var selectedPosition: Int = -1
    /**
     * Source last handed to the player; its subtitles are taken from here when the play item is
     * built.
     */
    private var currentMediaSource: MediaSourceContent? = null
    /**
     * Lets onError show the failure block once per response: it is cleared when the block appears
     * and set again on each data emission.
     */
    private var playbackCanShowError = true
    /**
     * Set when a source is opened in another app, so that coming back makes onResume leave this
     * screen instead of resuming the player.
     */
    private var isDeeplinkContent = false

    /**
     * Shared by every row adapter built here, so both episode and collection rows use the same
     * focus state holder.
     */
    private val stateHolder = DpadStateHolder()
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The service path and the two ids decide what the view model loads; either id is null
        // when its argument is absent.
        val params = MediaViewModelParams(
            resources = resources,
            appServicePath = "media-playable",
            mediaId = arguments?.getString("media_id"),
            videoId = arguments?.getString("video_id")
        )
        // Scoped to this fragment, so the same view model and its last data outlive a recreated
        // view and are delivered to the new observers.
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(params))[MediaViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = MediaPlayerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi runs first so the engine and controls already exist when the observers start
        // feeding them.
        setupUi()
        setObservables()
    }

    private fun setupUi() {
        binding.run {
            setupRecyclerView(recyclerView)
            initPlayer()
            // Tied to viewLifecycleOwner so the callback goes away with the view. A back press
            // first closes the row list, then hides visible controls, and only when neither is
            // showing leaves the screen.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Timber.v("On back pressed.")
                    if (recyclerView.visibility == View.VISIBLE) {
                        recyclerView.visibility = View.GONE
                    } else {
                        if (playerControls.visibility == View.VISIBLE) {
                            playerControls.hide()
                        } else {
                            // Disabled before popping so this callback no longer takes later back
                            // presses from the dispatcher.
                            isEnabled = false
                            findNavController().popBackStack()
                        }
                    }
                }
            })
        }
    }

    //retrieve video model from view model
    private fun videoModel(): MediaVideo? {
        // Latest response held by the view model; null before the first emission or when the
        // response carries no video.
        return viewModel?.data?.value?.video
    }

    private fun initPlayer() {
        // The state listener is attached before the engine goes to the video view and later to the
        // controls.
        engine = SecurePlayer(requireContext())
        this.initExoListener()
        // Every option is read from stored settings or the remote configuration at this moment, so
        // later changes apply only to a newly created view; ads stay off when the configuration is
        // missing.
        binding.videoView.initVideoView(
            engine = engine as PlayerEngine,
            initOption = PlayerInitOption(
                hostActivity = activity,
                contentType = PlayerContentType.VOD,
                enableLogger = StoreKey.PLAYER_LOGGER_WINDOW.asBoolean(),
                videoAspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                enableLoggerWindow = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
                userAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubtitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                adsEnable = SharedManager.safeOmsConfiguration()?.adsOms?.vodAdsEnabled == true,
                watermark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark(),
                loadControl = ExoHelper().loadControlFromLatency(PlayerLatency.NORMAL),
                eventListener = object : PlayerEngineListener {
                    override fun onError(error: PKError) {
                        // The block view appears only while the flag is set and the engine is not
                        // playing; an error reported during ongoing playback leaves the picture as
                        // it is.
                        if (playbackCanShowError) {
                            if (engine?.isPlaying() != true) {
                                playbackCanShowError = false
                                binding.videoView.showBlockView(blockMessage = BlockMessage(
                                    backgroundColor = Color.BLACK,
                                    title = getString(com.syveria.resources.R.string.common_error_playback_failed),
                                    image = com.syveria.resources.R.drawable.playback_failure
                                ))
                            }
                        }
                    }

                    override fun onEvent(event: PKEvent) {
                        if (event.eventType() == PlayerEvent.Type.FIRST_FRAME_RENDERED) {
                            // The first rendered frame switches the controls to their playing
                            // state.
                            binding.playerControls.onPlayPauseChanged(true)
                        }
                    }
                },
            )
        )

        //Control listener
        binding.playerControls.setMediaController(object : MediaControllerListener {

            // Values come in milliseconds and are sent as whole seconds; nothing is sent until
            // both reach one second, e.g. a position of 999 gives 0 and is skipped while 1500
            // gives 1. Without a video in the response nothing is sent.
            override fun controllerTimelineUpdate(position: Long, duration: Long) {
                super.controllerTimelineUpdate(position, duration)
                Timber.v("position ==> $position")
                videoModel()?.let { video ->
                    if (position / 1000 > 0 && duration / 1000 > 0) {
                        viewModel?.videoProgressUpdate(
                            videoId = video.id.toString(),
                            playbackPosition = position / 1000,
                            playbackDurationMs = duration / 1000,
                        )
                    }
                }
            }

            override fun onScalePressed() {
                super.onScalePressed()
                binding.videoView.setResizeMode(null)
            }

            // Track names are listed in the same order as the tracks, so the index the dialog
            // returns selects the matching track; with no tracks a notification is shown instead
            // of a dialog.
            override fun mediaSubTitlePressed(engine: PlayerEngine) {
                binding.playerControls.hide()
                engine.subtitleTracks().also { tracks ->
                    val options = tracks.map { it.name }
                    if (options.isNotEmpty()) {
                        showTracks(
                            title = getString(com.syveria.resources.R.string.player_subtitle_tracks),
                            tracks = options,
                            callback = { index -> engine.selectSubtitleTrack(tracks[index]) }
                        )
                    } else {
                        parentActivity()?.showNotification(
                            message = getString(com.syveria.resources.R.string.player_subtitle_tracks_not_found)
                        )
                    }
                }
            }

            // Same flow as the subtitle case, applied to audio tracks.
            override fun mediaAudioTrackPressed(engine: PlayerEngine) {
                binding.playerControls.hide()
                engine.audioTracks().also { tracks ->
                    val options = tracks.map { it.name }
                    if (options.isNotEmpty()) {
                        showTracks(
                            title = getString(com.syveria.resources.R.string.player_audio_tracks),
                            tracks = options,
                            callback = { index -> engine.selectAudioTrack(tracks[index]) }
                        )
                    } else {
                        parentActivity()?.showNotification(
                            message = getString(com.syveria.resources.R.string.player_audio_tracks_not_found)
                        )
                    }
                }
            }
        })
    }

    //init exo listener
    private fun initExoListener() {
        // Captured by the listener, so it lives across state changes; the delayed job shows the
        // loading indicator only when the player stays in BUFFERING or LOADING long enough.
        var bufferJob: Job? = null
        engine?.setPlayerStateChangeListener(object : PlayerStateChangeListener {
            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
                // Returns early once the fragment is no longer added, so no UI is touched by late
                // state reports.
                if (!isAdded) return
                Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
                binding.playerControls.setPlayerState(newState)
                // Any state other than BUFFERING cancels a pending indicator, so a stall shorter
                // than two seconds never shows it.
                if (newState != PlayerState.BUFFERING) {
                    bufferJob?.cancel()
                }
                when (newState) {
                    PlayerState.BUFFERING -> {
                        // Cancelled again so repeated BUFFERING reports restart the two-second
                        // wait rather than stacking jobs.
                        bufferJob?.cancel()
                        // Launched in the view's lifecycle scope, so the job is cancelled together
                        // with the view.
                        bufferJob = viewLifecycleOwner.lifecycleScope.launch {
                            delay(2000)
                            binding.videoView.loading(true)
                        }
                    }

                    PlayerState.READY -> {
                        // Clears the indicator, shows the video surface and removes any block view
                        // left by an earlier error.
                        binding.videoView.loading(false)
                        binding.videoView.videoView(true)
                        binding.videoView.hideBlockView()
                    }

                    PlayerState.LOADING -> {
                        // LOADING waits one second instead of two; any earlier job was already
                        // cancelled by the check above.
                        bufferJob = viewLifecycleOwner.lifecycleScope.launch {
                            delay(1000)
                            binding.videoView.loading(true)
                        }
                    }

                    PlayerState.END -> {
                        // A missing engine gives -1, which divides to 0, fails the one-second
                        // check and sends no progress.
                        val duration = engine?.duration() ?: -1L
                        val position = engine?.currentPosition() ?: -1L
                        videoModel()?.let { video ->
                            if (position / 1000 > 0 && duration / 1000 > 0) {
                                viewModel?.videoProgressUpdate(
                                    videoId = video.id.toString(),
                                    playbackPosition = position / 1000,
                                    playbackDurationMs = duration / 1000,
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }

        })
    }

    //Event when player go to eco mode
    override fun ecoModeEnter() {
        // Eco mode only pauses the video view, so ecoModeExit can continue the same playback.
        binding.videoView.pause()
    }

    //Event when player leave from eco mode
    override fun ecoModeExit() {
        // Passes false here, whereas onResume calls resume without an argument.
        binding.videoView.resume(false)
    }

    //Get the video detail
    private fun fetchVideoDetail(videoId : String) {
        // Hides the controls and the state view and stops the engine before asking for the video;
        // the answer comes back through the data observer, which starts playback again.
        binding.playerControls.hide()
        binding.stateView.hide()
        engine?.stop(true)
        viewModel?.mediaPlayCallback(
            params = mapOf("video_id" to videoId)
        )
    }

    //Observe the media view model
    private fun setObservables() {
        // LOADING hides the state view and shows the indicator, RESULTS hides the indicator, and
        // other states leave the screen unchanged.
        viewModel?.state?.observe(viewLifecycleOwner) { state ->
            when(state) {
                ModelState.LOADING -> {
                    binding.stateView.hide()
                    binding.videoView.loading(true)
                }

                ModelState.RESULTS -> {
                    binding.videoView.loading(false)
                }

                else -> {}
            }
        }

        // A subscription-expired code swaps in local title and message strings; otherwise the
        // server title and message are used and must be non-null, since the non-null assertion
        // throws on null. The image depends on whether the stored package_subscription_error
        // property equals the drawable name checked here.
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            binding.stateView.show(
                EmptyStateData(
                    backgroundColor = Color.BLACK,
                    title = (if (error.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code) getString(com.syveria.resources.R.string.subscription_expire_title) else error.title)!!,
                    message = (if (error.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code) getString(com.syveria.resources.R.string.common_subscription_error) else error.message)!!,
                    image =
                    if (SharedManager.local.properties["package_subscription_error"] == "dynamic_resource_drawable_99") {
                        com.syveria.android.tv.R.drawable.dynamic_resource_drawable_99
                    } else {
                        com.syveria.resources.R.drawable.app_launch_icon
                    }
                )
            )
        }

        viewModel?.data?.observe(viewLifecycleOwner) { response ->
            playbackCanShowError = true
            // Both row builders replace the recycler adapter, so when a response has episodes and
            // a collection, the collection rows are the ones left showing.
            response.episodes?.let { loadEpisodes(mapOf("Episodes" to it)) }
            response.collection?.let { loadCollections(it) }
            when {
                // Only an empty source list counts as not found; a null video or null list goes to
                // the else branch, finds no source and plays nothing.
                response.video?.mediaSources?.isEmpty() == true -> {
                    binding.stateView.show(
                        EmptyStateData(
                            backgroundColor = Color.BLACK,
                            title = "404",
                            message = getString(com.syveria.resources.R.string.media_title_not_found)
                        )
                    )
                }

                else -> {
                    // Preference order is the first DASH manifest, then the first HLS playlist,
                    // then the first source of any type; for sources mp4, hls and dash in that
                    // order the dash one is chosen.
                    val outputSource = response.video?.mediaSources?.firstOrNull { source -> source.mimeType?.contains("dash+xml") == true }
                        ?: (response.video?.mediaSources?.firstOrNull { source -> source.mimeType?.contains("vnd.apple.mpegurl") == true }
                            ?: (response.video?.mediaSources?.firstOrNull()))

                    binding.playerControls.setMeta(
                        meta = mapOf(
                            "title" to response.video?.title,
                            "sub_title" to response.video?.subTitle
                        )
                    )

                    if (outputSource != null) {
                        // A missing rating counts as 0 for the profile restriction check.
                        val maturityLevel = response.video?.contentRating ?: 0
                        //Ask for the profile PIN before play when the content rating is restricted
                        if (SharedManager.authProfileRestricted(maturityLevel)) {
                            // checkResume is given to the lock layout as its callback rather than
                            // being called directly, so playback waits on the PIN step.
                            binding.lockLayout.showLock(PinMode.VERIFICATION) {
                                checkResume(video = response.video, source = outputSource)
                            }
                        } else {
                            checkResume(video = response.video, source = outputSource)
                        }
                    }
                }
            }
        }
    }

    //Ask whether to resume playback before loading the video
    private fun checkResume(video: MediaVideo?, source: MediaSourceContent) {
        val playback: PlaybackPosition? = video?.playback
        // The saved position is in seconds; 0 or a missing playback record plays from the start
        // without a dialog.
        val resumePositionSecond: Long = playback?.resume_position ?: 0L
        if (resumePositionSecond > 0) {
            // Resume playback
            val rawSeconds = resumePositionSecond * 1000 / 1000
            // Calculate minutes and seconds
            val timeInMin = rawSeconds / 60
            // With 125 saved seconds timeInMin is 2 and timeInSec is 5, formatted below as 02 and
            // 05 and kept in the hours and minutes values passed to the message in that order.
            val timeInSec = rawSeconds % 60
            // Format minutes and seconds to always have two digits
            val hours = String.format("%02d", timeInMin)
            val minutes = String.format("%02d", timeInSec)
            val dialogFragment = OptionDialogFragment()
            // Not cancelable, so the viewer has to pick resume or restart before anything plays.
            dialogFragment.isCancelable = false
            val options = arrayListOf(
                OptionListItem("1", getString(com.syveria.resources.R.string.media_resume_action_yes)),
                OptionListItem("2", getString(com.syveria.resources.R.string.media_resume_action_restart)),
            )
            val arguments = Bundle()
            arguments.putSerializable("type", OptionDialogType.CONFIRM)
            arguments.putString("title", getString(com.syveria.resources.R.string.media_resume_title))
            // The summary is filled with the video title, null when no video is known, followed by
            // the two formatted values.
            arguments.putString("message", getString(com.syveria.resources.R.string.media_resume_title_summary, video?.title, hours, minutes))
            arguments.putParcelableArrayList("options", options)
            dialogFragment.arguments = arguments
            // Index 0 is the resume option and starts at the saved seconds times 1000 in
            // milliseconds; any other index restarts at 0.
            dialogFragment.setSelectionListener { index ->
                if (index == 0) {
                    loadVideo(id = video?.id?.toString(), source, resumePositionSecond * 1000)
                } else {
                    loadVideo(id = video?.id?.toString(), source, 0L)
                }
                dialogFragment.dismiss()
            }
            dialogFragment.show(childFragmentManager, "OptionDialog")
        } else {
            // Otherwise play from the start
            loadVideo(id = video?.id?.toString(), source, 0L)
        }
    }

    //Video loading and playback
    private fun loadVideo(
        id: String?, source: MediaSourceContent,
        startPositionMs: Long = 0L
    ) {
        // A text/ MIME type marks a link to open in another app rather than a stream: the
        // indicator is cleared, an ACTION_VIEW intent is started and the method returns before the
        // player is touched. If starting the intent throws, a block message is shown instead.
        if (source.mimeType?.startsWith("text/") == true) {
            isDeeplinkContent = true
            binding.videoView.loading(false)
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(source.url)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                binding.videoView.showBlockView(blockMessage = BlockMessage(
                    backgroundColor = Color.BLACK,
                    title = getString(com.syveria.resources.R.string.player_error_deeplink_failed)
                ))
            }
            return
        }
        // Kept so the subtitles of this source go into the play item below.
        currentMediaSource = source
        // Hands the engine to the controls on every load so they act on the current playback.
        binding.playerControls.setPlayer(engine = engine as PlayerEngine?)
        // Picks at random one ad whose placements include 3, or none when no ad qualifies; apply
        // then sets the vod placement code on that ad object before it is attached.
        val selectedAd = SharedManager.adModels
            .filter { it.placements?.contains(3) == true }
            .shuffled().firstOrNull()

        // Positional arguments are the stream URL mapped through videoStorageUrl, the start offset
        // in milliseconds, a false flag, the optional ad and the source's subtitles.
        val playItem = SecureMediaItem(
            videoStorageUrl(source.url),
            startPositionMs,
            false,
            selectedAd?.apply{
               adPlacementCode = "vod"
            },
            currentMediaSource?.subTitles,
            map = mapOf()
        )
        binding.videoView.play(playItem)
    }

    //Load the episodes
    private fun loadEpisodes(items: Map<String, List<MediaVideo>>) {
        // One horizontal row per non-empty list; this screen passes a single Episodes entry.
        // Selecting an episode hides the rows and requests that video by id.
        val videoAdapter = SharedHorizontalAdapter(
            stateHolder = stateHolder,
            config = HorizontalListConfig(
                false,
                false,
                animationEnable = SharedManager.cache.animationEnable,
                menuFocusOutListener = this
            )
        )
        // Empty lists are dropped, so an empty episode list yields no rows and DPAD_DOWN in
        // onKeyDown then shows the controls instead of the list.
        videoAdapter.replaceList(
            list = items
            .filter { it.value.isNotEmpty() }
            .map { entry ->
                val videos = entry.value
                val adapter = VideoListAdapter { item ->
                    binding.recyclerView.visibility = View.GONE
                    fetchVideoDetail(item.id.toString())
                }
                adapter.replaceList(videos)
                SharedListModel(
                    parentId = "media",
                    title = entry.key,
                    adapter = adapter
                )
            }
        )
        binding.recyclerView.adapter = videoAdapter
    }

    //Load the collections
    private fun loadCollections(sections: List<MediaCollectionModel>) {
        // Collection items use the movie layout and trigger a whole media request: playback stops
        // and the view model is asked by media_id, which can bring a new video, episodes and
        // collections.
        val videoAdapter = SharedHorizontalAdapter(
            stateHolder = stateHolder,
            config = HorizontalListConfig(
                false,
                false,
                itemLayout = com.syveria.android.tv.R.layout.movie_item_holder,
                animationEnable = SharedManager.cache.animationEnable
            )
        )
        // Every collection becomes a row, even one with an empty list, and a missing title becomes
        // an empty string.
        val shimmer = sections.map { group ->
            SharedListModel(
                parentId = "media",
                title = group.title ?: "",
                adapter = MediaBackdropListAdapter( SharedCallback { data ->
                    binding.videoView.stop(true)
                    viewModel?.mediaPlayCallback(
                        params = mapOf("media_id" to data.id.toString()),
                    )
                    binding.recyclerView.visibility = View.GONE
                }).apply {
                    replaceList(group.list)
                }
            )
        }
        videoAdapter.submitList(shimmer.toMutableList())
        binding.recyclerView.adapter = videoAdapter
    }


    private fun setupRecyclerView(recyclerView: DpadRecyclerView) {
        // With showHeader false the parent alignment is NONE and every item gets the same spacing;
        // with it true the first item skips that spacing and gets its own start spacing from the
        // second decoration.
        if (!showHeader) {
            val parentAlignment = ParentAlignment(ParentAlignment.Edge.NONE)
            recyclerView.setParentAlignment(parentAlignment)
        }
        val itemSpacing = recyclerView.resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing)
        val itemDecoration = DpadLinearSpacingDecoration.create(itemSpacing)
        itemDecoration.setSpacingLookup(object : DpadSpacingLookup {
            override fun shouldApplySpacing(
                viewHolder: RecyclerView.ViewHolder, adapterSize: Int
            ): Boolean {
                return !showHeader || viewHolder.absoluteAdapterPosition > 0
            }
        })
        recyclerView.addItemDecoration(itemDecoration)
        if (showHeader) {
            val listStartSpacing = recyclerView.resources
                .getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing)
            val listItemDecoration = DpadLinearSpacingDecoration.create(listStartSpacing, 0)
            listItemDecoration.setSpacingLookup(object : DpadSpacingLookup {
                override fun shouldApplySpacing(
                    viewHolder: RecyclerView.ViewHolder, adapterSize: Int
                ): Boolean {
                    return viewHolder.absoluteAdapterPosition == 0
                }
            })
            recyclerView.addItemDecoration(listItemDecoration)
        }
        // Restores the last selected row when the list is rebuilt on this fragment instance.
        if (selectedPosition != -1) {
            recyclerView.setSelectedPosition(selectedPosition)
        }
        recyclerView.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
            override fun onViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                // Saved on every selection so the position outlives the view being recreated.
                selectedPosition = position
                Timber.v("loadMore ...$position")
            }
        })
    }

    //Show the media tracks selection dialog box
    private fun showTracks(title: String, tracks: List<String>?, callback: SharedCallback<Int>) {
        // A null list shows nothing. Option ids are the positions as strings, and the dialog's
        // selection index goes straight to the callback.
        tracks?.let { list ->
            val dialogFragment = OptionDialogFragment()
            val options = list.mapIndexed { index, value -> OptionListItem(index.toString(), value) }
            val arguments = Bundle()
            arguments.putSerializable("type", OptionDialogType.CONFIRM)
            arguments.putString("title", title)
            arguments.putString("message", "")
            arguments.putParcelableArrayList("options", ArrayList(options))
            dialogFragment.arguments = arguments
            dialogFragment.setSelectionListener { index ->
                callback.onCallback(index)
                dialogFragment.dismiss()
            }
            dialogFragment.show(childFragmentManager, "OptionDialog")
        }
    }

    //Event when fragment gain focus.
    override fun fragmentFocusEnter() {
        //fragment focus enter
    }

    /**
     * This screen reports no navigation bar, and onResume also hides the HomeActivity bar.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // After a link was opened in another app, coming back triggers a back press and skips
        // resuming the player and registering for keys.
        if (isDeeplinkContent) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return
        }
        //Hide the global nav menu
        (activity as? HomeActivity)?.hideNavigationBar()
        (activity as? HomeActivity)?.addRemoteKeyListener(this)
        // Resumes the playback paused in onPause; the key registration above makes onKeyDown
        // active only while the screen is resumed.
        binding.videoView.resume()
        //Track the vod player view
        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Player")
    }

    override fun onPause() {
        super.onPause()
        (activity as? HomeActivity)?.removeRemoteKeyListener(this)
        // Keys stop arriving once the listener is removed, and playback is paused to match.
        binding.videoView.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Controls and video view are released before the binding is cleared, since both are
        // reached through it.
        binding.playerControls.release()
        binding.videoView.destroy()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //Keys intercepted for player event handling
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys are handled only when neither the controls nor the row list is showing; the method
        // returns true in every case.
        if (!binding.playerControls.isVisible() && binding.recyclerView.visibility != View.VISIBLE) {
            when (keyCode) {
                KeyEvent.KEYCODE_MENU -> {
                    binding.playerControls.show()
                }

                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP -> {
                    binding.playerControls.show()
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // DPAD_DOWN opens the rows only when the adapter has items; with no adapter or
                    // an empty one it shows the controls.
                    if ((binding.recyclerView.adapter?.itemCount ?: 0) > 0) {
                        binding.recyclerView.visibility = View.VISIBLE
                    } else {
                        binding.playerControls.show()
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Seeks ten seconds forward in milliseconds, e.g. from 30_000 to 40_000;
                    // nothing happens at position 0 or without an engine.
                    engine?.currentPosition().also { currentPosition ->
                        if (currentPosition != null && currentPosition > 0) {
                            engine?.seekTo(currentPosition + 10_000)
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Seeks ten seconds back, e.g. from 30_000 to 20_000, under the same position
                    // check as the forward seek.
                    engine?.currentPosition().also { currentPosition ->
                        if (currentPosition != null && currentPosition > 0) {
                            engine?.seekTo(currentPosition - 10_000)
                        }
                    }
                }
            }
        }
        return true
    }
}
