/*
 * Plays one catch-up recording, passed in the fragment arguments, in a secure video view with
 * overlay player controls, a hidden list panel and TV remote handling. onViewCreated sets up the
 * list, builds the player and the back handling, and only then reads the recording, so play()
 * always reaches a video view that has been set up. The player's state listener drives the loading
 * spinner after a delay, so short stalls never show it, and engine errors cover the screen only
 * when nothing is playing. Back presses and key presses treat the list panel and the controls as
 * layers: a visible layer takes the input first. The binding is cleared in onDestroyView, and
 * every view access uses safe calls, so callbacks that arrive later do nothing.
 */
package com.syveria.android.tv.fragment.catchup

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.OptIn
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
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
import com.syveria.android.sdk.player.exo.LoadControlProfile
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.databinding.MediaPlayerFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class RecordingPlayerFragment : BaseFragment(), MediaControllerListener {

    /**
     * Chooses between the header spacing layout and uniform spacing in setupRecyclerView; it is
     * read only there and in its spacing lookups.
     */
    private var showHeader = false
    /**
     * -1 means no item is selected yet; the selection listener updates it, and setupRecyclerView
     * restores it when the list is built again.
     */
    private var selectedPosition = -1

    private val stateHolder = DpadStateHolder()

    /**
     * Set in onCreateView and set back to null in onDestroyView; every use goes through safe
     * calls, so late player or coroutine callbacks skip the view work.
     */
    var binding: MediaPlayerFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = MediaPlayerFragmentBinding.inflate(inflater, container, false).let {
        binding = it
        it.root
    }

    @OptIn(UnstableApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupUi()
        setObservables()
        // From API 33 on, the class-typed getParcelable is used, and the generic form is used
        // below that; if there is no "recording" argument, nothing is loaded and the video view
        // stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("recording", EpgProgrammeRecording::class.java)?.let { loadRecording(it) }
        } else {
            (arguments?.getParcelable<EpgProgrammeRecording>("recording"))?.let { loadRecording(it) }
        }
    }

    @OptIn(UnstableApi::class)
    private fun setupUi() {
        initPlayer()
        // Created enabled; each press closes one layer in order: first the visible list, then the
        // visible controls, and only then the fragment is popped.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.v("On back pressed.")
                if (binding?.recyclerView?.let { it.visibility == View.VISIBLE } == true) {
                    binding?.recyclerView?.visibility = View.GONE
                    return
                }
                if (binding?.playerControls?.let { it.visibility == View.VISIBLE } == true) {
                    binding?.playerControls?.hide()
                    return
                }
                // Turned off before popping so this callback does not catch the back press again
                // while the fragment leaves.
                isEnabled = false
                findNavController().popBackStack()
            }
        }
        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    @OptIn(UnstableApi::class)
    private fun initPlayer() {
        val exoPlayer = SecurePlayer(requireContext())
        // The state listener is attached before initVideoView, so the first state changes already
        // update the controls and the spinner.
        initExoListener(exoPlayer)
        // Null when the configuration or its watermarks are missing, so the player starts without
        // a watermark.
        val waterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark()
        binding?.videoView?.initVideoView(
            engine = exoPlayer,
            option = PlayerInitOption(
                contentType = PlayerContentType.VOD,
                showLogger = StoreKey.PLAYER_LOGGER_WINDOW.asBoolean(),
                showDebugger = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
                userAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
                prefAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                prefSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                enableAdvertisement = SharedManager.safeOmsConfiguration()?.adsOms?.catchupAdsEnabled
                    ?: false,
                watermark = waterMark,
                loadControl = ExoHelper().loadControlProfile(LoadControlProfile.VOD),
                listener = object : PlayerEngineListener {
                    override fun onError(error: PKError) {
                        // An error that comes while playback is running leaves the video visible;
                        // the failure screen appears only when the player is not playing.
                        if (!exoPlayer.isPlaying) {
                            binding?.videoView?.showBlockView(
                                message = BlockMessage(
                                    backgroundColor = Color.BLACK,
                                    imageResource = com.syveria.resources.R.drawable.playback_failure,
                                    title = getString(com.syveria.resources.R.string.common_error_playback_failed)
                                )
                            )
                        }
                    }

                    override fun onEvent(event: PKEvent) {
                        when (event.eventType()) {
                            // The first rendered frame switches the controls to their playing
                            // state; all other events are ignored.
                            PlayerEvent.Type.FIRST_FRAME_RENDERED -> {
                                binding?.playerControls?.onPlayPauseChanged(true)
                            }

                            else -> {}
                        }
                    }
                })
        )
        // The controls drive the same player instance, and this fragment receives their subtitle
        // and audio button presses through MediaControllerListener.
        binding?.playerControls?.setPlayer(exoPlayer)
        binding?.playerControls?.setMediaController(this)
    }

    override fun ecoModeEnter() {
        binding?.videoView?.pause()
    }

    override fun ecoModeExit() {
        binding?.videoView?.resume(force = false)
    }

    @OptIn(UnstableApi::class)
    private fun loadRecording(recording: EpgProgrammeRecording) {
        // Null fields are passed through as null; the "season" entry holds the channel's localized
        // name, and the date is formatted in the pattern shown.
        binding?.playerControls?.setMeta(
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
        // Clears a block view left from an earlier error before new content is shown.
        binding?.videoView?.hideBlockView()
        val mediaUrl = recording.mediaUrl
        // Without a media URL the player is never started, and a block message is shown in its
        // place.
        if (mediaUrl == null) {
            binding?.videoView?.showBlockView(
                message = BlockMessage(
                    backgroundColor = Color.BLACK,
                    imageResourceUrl = "404",
                    title = "Recording not found."
                )
            )
        } else {
            binding?.videoView?.play(
                mediaItem = SecureMediaItem(
                    url = mediaUrl,
                )
            )
        }
    }

    private fun setObservables() {}

    override fun onPause() {
        super.onPause()
        // onResume below does not restart playback; it only starts the analytics view.
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Starts an auto-stopped analytics view named "Recording Player" on every resume.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Recording Player");
    }

    /**
     * Player and controls are released in onDestroyView, which also clears the binding.
     */
    override fun onDestroyView() {
        // The video view and the controls are released before the binding is set to null, because
        // afterwards the safe calls could no longer reach them.
        binding?.videoView?.destroy()
        binding?.playerControls?.release()
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.videoView?.destroy()
        binding?.playerControls?.release()
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            // Without a header the list uses no edge alignment.
            if (!showHeader) {
                setParentAlignment(
                    ParentAlignment(
                        edge = ParentAlignment.Edge.NONE
                    )
                )
            }
            val spacing = resources.getDimensionPixelOffset(R.dimen.grid_item_spacing)
            addItemDecoration(
                DpadLinearSpacingDecoration.create(spacing).apply {
                    setSpacingLookup(object : DpadSpacingLookup {
                        override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                            // With a header, position 0 is left out of the general spacing and
                            // positions 1 and up get it; without a header every item gets it.
                            return if (showHeader) viewHolder.absoluteAdapterPosition > 0 else true
                        }
                    })
                }
            )
            if (showHeader) {
                val spacing = resources.getDimensionPixelOffset(R.dimen.grid_item_spacing)
                addItemDecoration(
                    DpadLinearSpacingDecoration.create(spacing, 0).apply {
                        setSpacingLookup(object : DpadSpacingLookup {
                            override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                                return viewHolder.absoluteAdapterPosition == 0
                            }
                        })
                    }
                )
            }
            if (selectedPosition != -1) {
                // Brings back the position that was selected when the list was last set up.
                this.setSelectedPosition(selectedPosition)
            }
            addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
                    selectedPosition = position
                    Timber.v("loadMore ..." + position)
                }
            })
        }
    }

    private fun showTracks(title: String, trackItems: List<String>?, selection: SharedCallback<Int>) {
        // A null list shows no dialog; an empty list still opens a dialog, with no options.
        if (trackItems == null) return
        val dialog = OptionDialogFragment()
        // Each option id is its list index, so the callback gets an index back; for ["English",
        // "French"] the ids are "0" and "1".
        val options = trackItems.mapIndexed { index, s ->
            OptionListItem(
                id = index.toString(),
                title = s
            )
        }
        val arguments = Bundle()
        arguments.putSerializable("type", OptionDialogType.CONFIRM)
        arguments.putString("title", title)
        arguments.putString("message", "")
        arguments.putParcelableArrayList("options", ArrayList(options))
        dialog.arguments = arguments
        // The chosen index goes to the caller first, then the dialog closes itself.
        dialog.setSelectionListener {
            selection.onCallback(it)
            dialog.dismiss()
        }
        dialog.show(childFragmentManager, "OptionDialog")
    }

    @OptIn(UnstableApi::class)
    private fun initExoListener(engine: SecurePlayer) {
        // Holds the pending delayed spinner job; it lives in the closure of the listener below, so
        // each player built by initPlayer has its own.
        var bufferQueue: Job? = null
        engine.setPlayerStateChangeListener(object : PlayerStateChangeListener {
            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
                // State changes that come after the fragment is detached are ignored.
                if (!isAdded) return
                Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
                binding?.playerControls?.setPlayerState(newState)
                // Any state other than BUFFERING cancels a pending spinner, so buffering that ends
                // in under 2 s never shows it.
                if (newState != PlayerState.BUFFERING) bufferQueue?.cancel()
                when (newState) {
                    PlayerState.BUFFERING -> {
                        // The spinner appears only if buffering still lasts after 2000 ms; it runs
                        // in lifecycleScope, so it is cancelled together with the fragment.
                        bufferQueue = lifecycleScope.launch {
                            delay(2000L)
                            binding?.videoView?.loading(true)
                        }
                    }

                    PlayerState.LOADING -> {
                        bufferQueue = lifecycleScope.launch {
                            // Initial loading shows the spinner sooner, after 1000 ms.
                            delay(1000L)
                            binding?.videoView?.loading(true)
                        }
                    }

                    PlayerState.READY -> {
                        // READY hides the spinner; any pending job was already cancelled above.
                        binding?.videoView?.loading(false)
                    }

                    else -> {}
                }
            }
        })
    }

    override fun mediaSubTitlePressed(engine: PlayerEngine) {
        // The controls are hidden before the track dialog opens.
        binding?.playerControls?.hide()
        val subtitleTracks = engine.subtitleTracks()
        // The titles keep the order of subtitleTracks, so the index the dialog returns picks the
        // same track.
        val subtitleTrackTitles = subtitleTracks.map {
            it.name
        }
        // With no tracks, a notification is shown instead; if the activity is not a HomeActivity,
        // nothing is shown.
        if (subtitleTracks.isNotEmpty()) {
            showTracks("SubTitle Tracks", subtitleTrackTitles) {
                engine.selectSubtitleTrack(subtitleTracks[it])
            }
        } else {
            (activity as? HomeActivity)?.showNotification(message = "No sub title tracks available.")
        }
    }

    override fun mediaAudioTrackPressed(engine: PlayerEngine) {
        binding?.playerControls?.hide()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every branch returns true, so each key is reported as handled; while the controls or the
        // list are visible, keys are claimed here without any action.
        if (binding?.playerControls?.isVisible() == true) {
            return true
        }
        if (binding?.recyclerView?.let { it.visibility == View.VISIBLE } == true) {
            return true
        }
        return when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                binding?.playerControls?.show()
                true
            }
            // Up, left, right and centre open the controls; down is kept for the list panel.
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER -> {
                binding?.playerControls?.show()
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // The elvis binds before the comparison, so a missing adapter counts as 0 items
                // and the list stays hidden.
                if (binding?.recyclerView?.adapter?.itemCount ?: 0 > 0) {
                    binding?.recyclerView?.visibility = View.VISIBLE
                }
                true
            }
            else -> {
                true
            }
        }
    }

    /**
     * The full-screen player asks BaseFragment for no navigation bar.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }
}
