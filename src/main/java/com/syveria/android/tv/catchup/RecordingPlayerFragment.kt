/*
 * Plays one catch-up recording passed in the fragment arguments under "recording", with player
 * controls, an optional side list and a back stack exit. onCreate builds a CatchupViewModel for
 * the recording's id. onViewCreated sets up the list, player and back handling, then loads the
 * recording: it fills the control metadata, has the view model sign the media URL and plays the
 * signed item, or shows a block message instead. Playlist updates from the view model reload a
 * recording and connect the next and previous buttons to fetch neighbouring playlists, which
 * return through the same observer. Player state callbacks drive a delayed loading spinner, key
 * presses reveal the controls or the list, and onDestroy releases the player.
 */
package com.syveria.android.tv.catchup

import android.graphics.Color
import android.os.Build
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
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.catchupStorageUrl
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.player.MediaControllerListener
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.ExoplayerModule
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.viewmodel.CatchupViewModel
import com.syveria.android.sdk.viewmodel.CatchupViewModelParams
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository
import com.syveria.android.tv.databinding.MediaPlayerFragmentBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Implements MediaControllerListener and passes itself to the player controls, so subtitle, audio
 * and scale presses on the controls arrive in the overrides below.
 */
class RecordingPlayerFragment : BaseFragment(), MediaControllerListener {

    /**
     * Replaced on every onCreateView; callbacks use the nullable form so that they do nothing when
     * no binding exists.
     */
    private var _binding: MediaPlayerFragmentBinding? = null
    /**
     * Throws if no binding exists, so use it only after onCreateView has run.
     */
    private val binding: MediaPlayerFragmentBinding get() = _binding!!

    /**
     * Created in onCreate; calls made through the nullable reference are skipped when it is
     * absent.
     */
    private var viewModel: CatchupViewModel? = null
    /**
     * Nothing in the class sets this, so it stays false and setupRecyclerView takes its non-header
     * branches.
     */
    private var showHeader: Boolean = false
    /**
     * -1 means no list item has been selected; the selection listener updates it and
     * setupRecyclerView restores it.
     */
    private var selectedPosition : Int = -1

    private val stateHolder = DpadStateHolder()

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and later use the typed getter, and older versions use the deprecated untyped
        // one; a missing argument gives null.
        val recording = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("recording", EpgProgrammeRecording::class.java)
        } else arguments?.getParcelable<EpgProgrammeRecording>("recording")

        // Ties the view model to the catch-up endpoint and the recording id; without a recording
        // the id is null.
        val factory = CatchupViewModel.Factory(
            CatchupViewModelParams(
                repository = CatchupNetworkRepository(SharedManager.catchEndpoint()),
                recordingId = recording?.id
            )
        )
        // Scoped to the fragment rather than its view, so the same view model and its playlist
        // data survive view recreation.
        viewModel = ViewModelProvider(this, factory)[CatchupViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If a binding from an earlier view is still held, its player is stopped, destroyed and
        // its controls released before a new layout is inflated, so the old player does not keep
        // playing.
        _binding?.videoView?.stop(true)
        _binding?.videoView?.destroy()
        _binding?.playerControls?.release()
        _binding = MediaPlayerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi runs initPlayer, so the video view and controls are initialised before
        // loadRecording below uses them.
        setupRecyclerView()
        setupUi()
        setObservables()

        // Playback starts straight from the arguments; when the view model later delivers a
        // playlist that holds a recording, loadRecording runs again with that recording.
        val recording = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("recording", EpgProgrammeRecording::class.java)
        } else arguments?.getParcelable<EpgProgrammeRecording>("recording")
        if (recording != null) {
            loadRecording(recording)
        }
    }

    private fun setupUi() {
        initPlayer()
        // Each back press closes one layer: first the list, then the controls; only when both are
        // hidden does it leave the screen.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.v("On back pressed.")
                when {
                    binding.recyclerView.visibility == View.VISIBLE -> {
                        binding.recyclerView.visibility = View.GONE
                    }

                    binding.playerControls.visibility == View.VISIBLE -> binding.playerControls.hide()
                    else -> {
                        // Disabled before popping, so this callback no longer intercepts back
                        // presses once it has asked to leave.
                        this.isEnabled = false
                        findNavController().popBackStack()
                    }
                }
            }
        }
        // Bound to the view lifecycle, so the callback is removed together with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    private fun setObservables() {
        // Maps each playlist API state onto the video view: errors become block messages, loading
        // shows the spinner, and success loads a recording and sets up navigation.
        viewModel?.playlist?.observe(viewLifecycleOwner) {
            when (it) {
                // A null value means nothing has been fetched, so the screen is left unchanged.
                null -> {}
                is APIResponse.Exception -> binding.videoView.showBlockView(
                    it.throwable.toApiError().blockMessage()
                )

                is APIResponse.Failure -> {
                    // If the failure cannot be turned into an error with a block message, nothing
                    // is shown and the current view stays as it is.
                    val error = it.errorMessage.toApiError()
                    error?.blockMessage()?.let { blockMessage ->
                        binding.videoView.showBlockView(blockMessage)
                    }
                }

                is APIResponse.Loading -> {
                    binding.videoView.loading(true)
                }

                is APIResponse.Success -> {
                    // A success that carries no data ends this update, and both buttons keep their
                    // earlier state and listeners.
                    val playlist = it.data ?: return@observe
                    val recording = playlist.recording
                    if (recording != null) {
                        loadRecording(recording)
                    }

                    // The next button is shown only when the playlist names a next recording. A
                    // click stops playback and fetches that recording's playlist, and the result
                    // comes back through this observer.
                    if (playlist.nextRecording == null) {
                        binding.playerControls.controllerView().btnNext.visibility = View.GONE
                    } else {
                        binding.playerControls.controllerView().btnNext.visibility =
                            View.VISIBLE
                        binding.playerControls.controllerView().btnNext.setOnClickListener {
                            // The id is read from the playlist captured when the listener was set,
                            // not from any later playlist.
                            playlist.nextRecording?.id?.let { id ->
                                _binding?.videoView?.stop(true)
                                viewModel?.fetchRecordingPlaylist(id)
                            }
                        }
                    }

                    // Same rule as the next button, using lastRecording for the previous button.
                    if (playlist.lastRecording == null) {
                        binding.playerControls.controllerView().btnPrevious.visibility =
                            View.GONE
                    } else {
                        binding.playerControls.controllerView().btnPrevious.visibility =
                            View.VISIBLE
                        binding.playerControls.controllerView().btnPrevious.setOnClickListener {
                            playlist.lastRecording?.id?.let { id ->
                                _binding?.videoView?.stop(true)
                                viewModel?.fetchRecordingPlaylist(id)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initPlayer() {
        val exoHelper = ExoHelper()
        // The same engine instance is given to both the video view and the controls, so the
        // controls act on the player that is actually playing.
        val engine = ExoplayerModule(requireContext())
        val waterMark =
            SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark()

        // Holds the pending delayed spinner job, shared by all state callbacks, so that any later
        // state can cancel it.
        var bufferQueue: Job? = null
        binding.videoView.initVideoView(
            engine, PlayerInitOption(
                contentType = PlayerContentType.VOD,
                enableLogger = StoreKey.PLAYER_LOGGER_WINDOW.asBoolean(),
                enableDebugger = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                adContainer = SharedManager.safeOmsConfiguration()?.adsOms?.catchupAdsEnabled
                    ?: false,
                playerWaterMark = waterMark,
                exoLoadController = exoHelper.loadControl(PlayerLatency.HIGH_LATENCY),
                playerEngineListener = object : PlayerEngineListener {

                    // When the block area becomes visible, a temporary black view covers the
                    // player unless a real block view is already showing; hiding it removes the
                    // black view.
                    override fun onPlayerBlockViewUpdate(visible: Boolean) {
                        if (!visible) {
                            _binding?.videoView?.tempBlockBlackView(false)
                        } else {
                            if (_binding?.videoView?.blockView()?.isShowing == true) {
                                return
                            }
                            _binding?.videoView?.tempBlockBlackView(true)
                        }
                    }

                    override fun onPlayerStateChanged(
                        oldState: PlayerState, newState: PlayerState
                    ) {
                        // State events that arrive while the fragment is not added do not touch
                        // the controls or the views.
                        if (isAdded) {
                            Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
                            _binding?.playerControls?.setPlayerState(newState)
                            // Every state other than BUFFERING cancels the pending spinner. For
                            // example, BUFFERING followed by READY after 1500 ms never shows the
                            // spinner.
                            if (newState != PlayerState.BUFFERING) {
                                bufferQueue?.cancel()
                            }
                            when (newState) {
                                PlayerState.BUFFERING -> {
                                    // Repeated BUFFERING events restart the wait instead of
                                    // stacking more jobs.
                                    bufferQueue?.cancel()
                                    // The spinner appears only if buffering lasts 2000 ms. The job
                                    // runs in the fragment's lifecycleScope, so it is cancelled
                                    // when the fragment is destroyed.
                                    bufferQueue = lifecycleScope.launch {
                                        delay(2000L)
                                        _binding?.videoView?.loading(true)
                                    }
                                }

                                PlayerState.LOADING -> {
                                    // LOADING shows the spinner after 1000 ms unless another state
                                    // arrives first; any earlier job was already cancelled by the
                                    // check above.
                                    bufferQueue = lifecycleScope.launch {
                                        delay(1000L)
                                        _binding?.videoView?.loading(true)
                                    }
                                }

                                // READY marks the controls as playing and clears the spinner and
                                // any block message.
                                PlayerState.READY -> {
                                    _binding?.playerControls?.onPlayPauseChanged(true)
                                    _binding?.videoView?.loading(false)
                                    _binding?.videoView?.hideBlockView()
                                }

                                // At the end of playback the controls switch to paused and are
                                // shown, so the user can pick what to do next.
                                PlayerState.END -> {
                                    _binding?.playerControls?.onPlayPauseChanged(false)
                                    _binding?.playerControls?.show()
                                }

                                else -> {

                                }
                            }
                        }
                    }
                }
            )
        )

        // From here on the controls drive this engine and send button presses back to this
        // fragment.
        binding.playerControls.setPlayer(engine)
        binding.playerControls.setMediaController(this)
    }

    override fun ecoModeEnter() {
        // Entering eco mode pauses playback, and leaving it resumes playback.
        _binding?.videoView?.pause()
    }

    override fun ecoModeExit() {
        _binding?.videoView?.resume(false)
    }

    private fun loadRecording(recording: EpgProgrammeRecording) {
        // Keys read by the controls. The duration is passed as text, the start time is formatted
        // as "MMM dd, yyyy hh:mm a", and "season" holds the channel's localized name.
        _binding?.playerControls?.setMeta(
            mapOf(
                "title" to recording.title,
                "sub_title" to recording.content,
                "category" to recording.category,
                "rating" to recording.rating,
                "duration" to recording.duration?.toString(),
                "date" to recording.startAt?.format("MMM dd, yyyy hh:mm a"),
                "season" to recording.channel?.localizedName
            )
        )

        // Clears any block message from an earlier recording before the new one is resolved.
        _binding?.videoView?.hideBlockView()
        // The HLS URL is preferred over the media URL. When both are null, nothing plays and only
        // the metadata changes.
        val url = (recording.hlsUrl ?: recording.mediaUrl)?.catchupStorageUrl()
        if (url != null) {
            // An empty resolved URL shows a not-found message and skips the signing request.
            if (url.isEmpty()) {
                _binding?.videoView?.showBlockView(
                    BlockMessage(
                        backgroundColor = Color.BLACK,
                        title = getString(R.string.common_not_found_title),
                        message = getString(R.string.channel_recordings_empty)
                    )
                )
                return
            }
            // The view model signs the URL. A response without a URL shows its own title and
            // message and disables the controls; a response with a URL starts playback.
            viewModel?.mediaUrlSignature(url) { response ->
                if (response.url == null) {
                    _binding?.videoView?.showBlockView(
                        BlockMessage(
                            backgroundColor = Color.BLACK,
                            title = response.title,
                            message = response.message
                        )
                    )
                    _binding?.playerControls?.disable()
                } else {
                    // Picks one random ad model whose placements include 4, or null when none
                    // match. Setting the code changes the shared model object itself.
                    val ad = SharedManager.adModels.filter { model ->
                        model.placements?.contains(4) == true
                    }.shuffled().firstOrNull()
                    ad?.adPlacementCode = "CATCHUP"

                    val user = SharedManager.authAccount()
                    // Sent with the media item as properties; subscriber_id is null when no
                    // account is signed in.
                    val concurrency = mapOf(
                        "scope" to "IPTV",
                        "subscriber_id" to user?.username
                    )

                    // Playback uses the signed URL together with the query parameters returned by
                    // the signing response.
                    _binding?.videoView?.play(
                        SecureMediaItem(
                            url = response.url,
                            queryParams = response.params,
                            adDataModel = ad,
                            properties = concurrency
                        )
                    )

                    // Shows the controls so the new recording's metadata is visible when playback
                    // starts.
                    _binding?.playerControls?.show()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses when the fragment loses the foreground; onResume does not restart it and
        // only records an analytics view.
        _binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Records an automatically stopped Countly view named "Recording Player" each time the
        // fragment resumes.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Recording Player")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, which also runs in onCreateView when an earlier view is replaced;
        // both places use the nullable binding.
        _binding?.videoView?.stop(true)
        _binding?.videoView?.destroy()
        _binding?.playerControls?.release()

        // Only under the ATSC CAS module, the device session is ended using the stored device id.
        // The request is sent without waiting, and its result is ignored.
        if (context?.tvApplication()?.properties()?.casModule == CasModule.ATSC) {
            val params = mapOf(
                "device_id" to StoreKey.SYVERIA_DEVICE_ID.asString()
            )
            OmsManager.deviceSessionDestroy(params, object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, throwable: Throwable) {

                }

                override fun onResponse(
                    call: Call<BaseResponse>, response: Response<BaseResponse>
                ) {

                }
            })
        }
    }

    private fun setupRecyclerView() {
        // Does nothing if no binding exists. It runs once for each new view, so each new list
        // receives its own decorations.
        _binding?.recyclerView?.let { view ->
            if (!showHeader) {
                // Without a header, no parent edge alignment is applied to the list.
                view.setParentAlignment(ParentAlignment(edge = ParentAlignment.Edge.NONE))
            }
            DpadLinearSpacingDecoration.create(
                view.resources.getDimensionPixelOffset(R.dimen.grid_item_spacing)
            ).also {
                it.setSpacingLookup(object : DpadSpacingLookup {
                    override fun shouldApplySpacing(
                        viewHolder: RecyclerView.ViewHolder,
                        itemCount: Int
                    ): Boolean {
                        // With a header, spacing skips the item at position 0; without one, every
                        // item is spaced.
                        return if (showHeader) {
                            viewHolder.absoluteAdapterPosition > 0 // skip the header item
                        } else {
                            true // always add space between all items
                        }
                    }
                })
                view.addItemDecoration(it)
            }

            // A second decoration applies spacing only to the header item at position 0.
            if (showHeader) {
                DpadLinearSpacingDecoration.create(
                    view.resources.getDimensionPixelOffset(R.dimen.grid_item_spacing), 0
                ).also {
                    it.setSpacingLookup(object : DpadSpacingLookup {
                        override fun shouldApplySpacing(
                            viewHolder: RecyclerView.ViewHolder,
                            itemCount: Int
                        ): Boolean {
                            return viewHolder.absoluteAdapterPosition == 0 // only the header item
                        }
                    })
                    view.addItemDecoration(it)
                }
            }

            // Restores the selection saved from an earlier view of the list.
            if(selectedPosition != -1) {
                view.setSelectedPosition(selectedPosition)
            }

            view.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: DpadRecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int
                ) {
                    // Saves the selected position so the next setupRecyclerView can restore it.
                    selectedPosition = position
                    Timber.v("loadMore ..." + position)
                }
            })
        }
    }

    private fun showTracks(title: String, tracks: List<String>?, callback: SharedCallback<Int>) {
        // A null list opens no dialog and never calls the callback.
        if (tracks != null) {
            // Open Dialog
            val fragment = OptionDialogFragment()
            // Each option's id is its index in the list as text, so the index passed to the
            // selection listener points back into the caller's track list.
            val liveChannels = tracks.mapIndexed { index, item ->
                OptionListItem(
                    index.toString(), item
                )
            }
            fragment.arguments = Bundle().apply {
                putSerializable("type", OptionDialogType.CONFIRM)
                putString("title", title)
                putString("message", "")
                putParcelableArrayList("options", ArrayList(liveChannels))
            }
            // Passes the chosen index to the caller, then closes the dialog.
            fragment.setSelectionListener {
                callback.onCallback(it)
                fragment.dismiss()
            }
            // Shown with the child fragment manager, so the dialog is tied to this fragment.
            fragment.show(childFragmentManager, "OptionDialog")
        }
    }

    override fun mediaSubTitlePressed(engine: PlayerEngine) {
        // Hides the controls first so the dialog is not shown over them.
        _binding?.playerControls?.hide()
        val tracks = engine.subtitleTracks()
        val trackNames = tracks.map {
            it.name
        }
        // The track names and tracks share the same order, so tracks[it] is the track the user
        // picked.
        if (tracks.isNotEmpty()) {
            showTracks("SubTitle Tracks", trackNames) {
                val track = tracks[it]
                engine.selectSubtitleTrack(track)
            }
        } else {
            // With no subtitle tracks, the user sees a notification instead of an empty dialog.
            parentActivity()?.let { activity ->
                activity.showNotification("No sub title tracks available.")
            }
        }
    }

    override fun mediaAudioTrackPressed(engine: PlayerEngine) {
        _binding?.playerControls?.hide()
        val tracks = engine.audioTracks()
        val trackNames = tracks.map {
            it.name
        }

        // Same flow as subtitles, using audio tracks and text from resources.
        if (tracks.isNotEmpty()) {
            showTracks(getString(R.string.player_audio_tracks), trackNames) { index ->
                val track = tracks[index]
                engine.selectAudioTrack(track)
            }
        } else {
            parentActivity()?.let { activity ->
                activity.showNotification(getString(R.string.player_audio_tracks_not_found))
            }
        }
    }

    override fun onScalePressed() {
        super.onScalePressed()
        // Called when the scale button on the controls is pressed, after the parent handling has
        // run.
        binding.videoView.setResizeMode(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys are acted on only when the controls, the list and the block view are all hidden;
        // the method returns true for every key either way.
        if (!binding.playerControls.isVisible && binding.recyclerView.visibility != View.VISIBLE && !binding.videoView.blockView().isShowing) {
            when (keyCode) {
                // Menu, up, centre, left and right bring up the player controls.
                KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> _binding?.playerControls?.show()
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Without an adapter the count is 0, so down leaves the list hidden.
                    val count = _binding?.recyclerView?.adapter?.itemCount ?: 0
                    if (count > 0) {
                        _binding?.recyclerView?.visibility = View.VISIBLE
                    }
                }

                else -> {

                }
            }
        }
        return true
    }

    /**
     * The player screen hides the navigation bar.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }
}
