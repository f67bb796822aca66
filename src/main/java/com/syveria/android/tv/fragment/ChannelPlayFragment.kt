/*
 * Hosts live channel playback on the TV screen. A ChannelViewModel fetches channel details, and
 * the fragment reacts to its channel and error LiveData: it records history, updates the stats
 * overlay and channel menu, asks for a PIN for restricted content, decrypts the stream URL through
 * the application and plays the result in the SecureVideoView. Remote keys arrive through
 * onKeyDown and switch channels, open the menu, or build a typed channel number that is applied
 * after a short debounce. Player callbacks drive the loading indicator, reloads after idle or
 * buffering, and ad timing. Coroutine jobs held in fields let each newer request cancel a pending
 * one.
 */
package com.syveria.android.tv.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.configuration.ChannelNavigation
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.listeners.CasOmsListener
import com.syveria.android.sdk.listeners.NativeCallback
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.milliToSeconds
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram as EpgProgrammeGuide
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineError
import com.syveria.android.sdk.player.PlayerEngineErrorListener
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.EngineType
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.repo.EpgRepository
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.AudioTrackStore
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.VolumeController
import com.syveria.android.sdk.widget.DismissalLayoutListener
import com.syveria.android.tv.R
import com.syveria.android.tv.catchup.RecordingDialogFragment
import com.syveria.android.tv.databinding.ChannelPlayFragmentBinding
import com.syveria.android.tv.executeAsyncTask
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.welcome.feedback.MediaFeedbackDialog
import com.syveria.android.tv.widget.ChannelGuideItemListener
import com.syveria.android.tv.widget.ChannelGuideView
import com.syveria.android.tv.widget.ChannelMenuItemSelector
import com.syveria.android.tv.widget.ChannelStatsListener
import com.syveria.android.tv.widget.ChannelStatsView
import com.syveria.android.tv.widget.PinMode
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R as ResR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.util.Date

/**
 * The fragment passes itself as both player listeners in initPlayer. It registers itself as the
 * CAS/OMS and remote-key listener in onResume, removes the remote-key listener in onPause and
 * removes the CAS/OMS listener in onDestroyView.
 */
class ChannelPlayFragment : BaseFragment(), RemoteKeyListener, PlayerEngineListener, PlayerEngineErrorListener,
    CasOmsListener {

    /**
     * _binding is non-null only between onCreateView and onDestroyView. binding throws through
     * checkNotNull outside that window, so callbacks that can arrive late use _binding?. instead.
     */
    private var _binding: ChannelPlayFragmentBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Read once when the fragment is constructed. When true, up/down switch channels and
     * left/right show the stats overlay; when false the two roles are swapped.
     */
    private val channelSwitchUpDown = StoreKey.UI_CHANNEL_CHANGE_UP_DOWN.asBoolean()
    private lateinit var viewModel: ChannelViewModel
    private var engine: PlayerEngine? = null

    /**
     * Pending apply of a typed channel number; each new digit or delete cancels it.
     */
    private var channelSwitchJob: Job? = null
    /**
     * Cancelled by loadChannel, and also when the player reports state ordinal 2 while the
     * playback-failure settings are on.
     */
    private var channelRestartQueue: Job? = null
    /**
     * Delayed job that shows the loading spinner. While it is non-null, further show requests are
     * ignored, so repeated calls never stack spinners.
     */
    private var coroutineLoadingTask: Job? = null
    /**
     * Shared by every delayed reaction in onPlayerStateChanged (reload after idle or buffering,
     * delayed spinner), so each new state replaces whatever action was still pending.
     */
    private var bufferQueue: Job? = null
    /**
     * Debounces the player's block-view updates.
     */
    private var blockViewJob: Job? = null

    /**
     * Category that limits up/down stepping in findAdjacentChannel. The default "All" category has
     * localGenre "ALL", which selects unfiltered stepping. It is replaced from the arguments in
     * onCreate, by menu and remote-number selection, and by the menu's forced category on a
     * channel change.
     */
    private var navigationCategory = EpgChannelCategory(id = 1000000001L, name = "All").apply { localGenre = "ALL" }

    var channelGuideView: ChannelGuideView? = null
    var channelStatView: ChannelStatsView? = null
    /**
     * Non-null while a "Channel Play" timed analytics event is open. channelStopEvent ends it once
     * and clears this field, so repeated stops never end the event twice.
     */
    private var channelWatchEventMap: Map<String, String>? = null

    /**
     * Prefers the channel the view model has loaded. Before any load, it falls back to the entry
     * in channelAll() whose id matches the "channel_id" argument. first throws
     * NoSuchElementException if nothing matches, including when the argument is missing or not
     * numeric.
     */
    val currentChannel: EpgChannel
        get() = if (viewModel.currentChannel() != null) {
            viewModel.currentChannel()!!
        } else {
            SharedManager.channelAll().first {
                it.id == arguments?.getString("channel_id")?.toLongOrNull()
            }
        }

    override fun fragmentFocusEnter() {
        // No Focus Enter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory receives the "channel_id" argument as its params, and ViewModelProvider
        // returns the same instance for this fragment on later lookups.
        viewModel = ViewModelProvider(this, ChannelViewModel.Factory(ChannelViewModelParams(arguments?.getString("channel_id"))))[ChannelViewModel::class.java]

        // Favorites takes priority over category_id. Bundle.getLong returns 0 for a missing key,
        // so the category lookup runs whenever isFavorites is not true. The navigation category is
        // replaced only when an id in channelCategories matches.
        if (arguments?.getBoolean("isFavorites") == true) {
            navigationCategory = EpgChannelCategory(id = 1000000003L, name = "Favorites").apply { localGenre = "Favorites" }
        } else if (arguments?.getLong("category_id") != null) {
            SharedManager.channelCategories.firstOrNull {
                it.id == arguments?.getLong("category_id")
            }?.let {
                // A null localGenre sends findAdjacentChannel to the category-id filter rather
                // than to the named ALL, Favorites or History cases.
                navigationCategory = EpgChannelCategory(id = it.id, name = it.localizedName).apply { localGenre = null }
            }
        }


        // The guide sync starts one second after creation on the fragment's own lifecycleScope
        // rather than the view's. It can therefore finish when no view exists, which is why
        // refresh reads _binding with safe calls.
        lifecycleScope.launch {
            delay(1000)
            fetchTVGuide(::refresh)
        }
    }

    /**
     * Syncs the programme guide from the OMS and hands the outcome to [onSyncFinished].
     */
    private fun fetchTVGuide(onSyncFinished: (error: Throwable?) -> Unit) {
        EpgRepository().syncChannelGuide(onSyncFinished)
    }

    /**
     * After a sync, the channel menu shows the current channel's programmes from the new guide.
     */
    private fun refresh(error: Throwable?) {
        // A failed sync leaves the menu unchanged, and a missing binding makes this a no-op.
        if (error == null) _binding?.channelMenu?.loadChannelProgrammeGuide(viewModel.currentChannel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChannelPlayFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi creates the player before any channel can be delivered. LiveData observers only
        // dispatch once the view lifecycle is started, by which time delayInitialization has
        // inflated the stats view that channel updates write to.
        setupUi()
        setObservables()
        delayInitialization()
    }

    private fun setupUi() {
        binding.videoView.hideBlockView()
        initPlayer()
        // The parent gets the first chance at a back press, with the lock layout, menu and stats
        // view passed in; true consumes the press. Otherwise the guide, then the stats view, then
        // the channel menu is closed, one per press, and the fragment is popped only when none of
        // them is showing.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (parentNotifier()?.onMediaPlayerBackPress(binding.lockLayout, channelMenu = binding.channelMenu, c_statsView = channelStatView) == true) return
                if (channelGuideView?.isVisible == true) {
                    channelGuideView?.hide()
                    return
                }
                if (channelStatView?.isVisible == true) {
                    channelStatView?.hide()
                    return
                }
                if (binding.channelMenu.visibility == View.VISIBLE) {
                    binding.channelMenu.hide()
                    return
                }
                findNavController().popBackStack()
            }
        })
        // Picking a channel in the menu also adopts the menu's category, so later up/down stepping
        // stays within that category.
        binding.channelMenu.channelMenuItemSelector = object : ChannelMenuItemSelector {
            override fun onChannelPressed(channel: EpgChannel, category: EpgChannelCategory) {
                navigationCategory = category
                binding.channelMenu.hide()
                loadChannel(channelId = channel.id.toString())
                Countly.sharedInstance()?.events()?.recordEvent("Channel Change", mapOf("location" to "Channel Menu"))
            }
        }
    }

    /**
     * Ads are allowed only once the OMS threshold (120 seconds if absent) has passed since the
     * time stored in PLAYER_ADS_SECONDS, which onPlayerStateChanged writes on AD_STOPPED. Example:
     * last ad stopped at 1000 s with threshold 120, so ads play again only when now is past 1120
     * s.
     */
    private fun canPlayAds(): Boolean {
        return if ((StoreKey.PLAYER_ADS_SECONDS.asLong() + (SharedManager.safeOmsConfiguration()?.adsOms?.adVastThreshold ?: 120)) < Date().time.milliToSeconds()) {
            true
        } else false
    }

    /**
     * Builds a fresh engine from SharedManager and wires it into the video view with options read
     * from stored preferences and OMS configuration. The fragment is both error and state
     * listener, so the player callbacks below come from this engine.
     */
    private fun initPlayer() {
        val context = requireContext()
        engine = SharedManager.preparePlayerEngine(context)
        // Only the EXO_PLAYER engine type tells the application to set its peer player interface.
        if (SharedManager.playerType() == EngineType.EXO_PLAYER) (context.tvApplication())?.peerSetPlayerInterface()
        // The local UDPXY property wins. Otherwise the sport turbo preference selects lowest
        // latency, and if neither applies null is passed.
        val latency = if (SharedManager.local.properties["PLAYER_LATENCY"] == "UDPXY") PlayerLatency.UDPXY else if (StoreKey.PREFS_SPORT_TURBO_SPEED.asBoolean()) PlayerLatency.LOWEST_LATENCY else null
        // A load control from the player configuration overrides the one ExoHelper builds from the
        // latency.
        val loadControl = CasApplication.context.properties().playerConfiguration.exoplayerLoadControl ?: ExoHelper().loadControl(latency)
        binding.videoView.initVideoView(
            engine, PlayerInitOption(activity,
                contentType = PlayerContentType.CHANNEL,
                enableLogger = StoreKey.PLAYER_LOGGER_WINDOW.asBoolean(),
                enableDebugger = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                adContainer = SharedManager.safeOmsConfiguration()?.adsOms?.channelAdsEnabled == true,
                playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark(),
                exoLoadController = loadControl,
                forceHighestSupportedBitrate = CasApplication.context.properties().playerConfiguration.forceHighestSupportedBitrate,
                onPlayerErrorListener = this,
                playerEngineListener = this)
        )
        binding.videoView.loading(false)
    }

    override fun ecoModeEnter() {
        binding.videoView.stop(false)
    }

    override fun ecoModeExit() {
        binding.videoView.resume(true)
    }

    override fun hasNavigationBar() = false

    /**
     * Showing is delayed by 3 seconds, so a short stall never flashes the spinner. Hiding cancels
     * any pending show and hides at once. The job field is reset only on hide, so a show request
     * while one is pending, or after one has fired, is ignored until the next hide.
     */
    private fun showLoadingProgressbar(visible: Boolean) {
        if (visible) {
            if (coroutineLoadingTask == null) {
                // Runs in the view lifecycle scope, so a pending show is dropped with the view.
                coroutineLoadingTask = viewLifecycleOwner.lifecycleScope.launch {
                    delay(3000)
                    binding.videoView.loading(true)
                }
            }
        } else {
            coroutineLoadingTask?.cancel()
            coroutineLoadingTask = null
            binding.videoView.loading(false)
        }
    }

    private fun setObservables() {
        // Both observers are bound to the view lifecycle. A null error is ignored, but a null
        // channel response is still passed on.
        viewModel.error.observe(viewLifecycleOwner) { it?.let { error -> setObservables(error) } }
        viewModel.channel.observe(viewLifecycleOwner) { setObservables(it) }
    }

    /**
     * Any fetch error stops playback and ends the watch event. An unauthorised error removes the
     * stored access token and navigates to the loading screen with the message, popping the whole
     * navigation root so back cannot return here. Any other error shows a black block view with
     * its title and message.
     */
    private fun setObservables(e: NetworkRequestError) {
        binding.videoView.stop(true)
        channelStopEvent()
        if (e.isUnauthorised()) {
            StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
            findNavController().navigate(R.id.nav_loading, bundleOf("logout_message" to e.message), navOptions {
                launchSingleTop = true
                popUpTo(R.id.tv_navigation_root) {
                    inclusive = true
                    saveState = false
                }
            })
        } else {
            binding.videoView.showBlockView(BlockMessage(backgroundColor = Color.BLACK, title = e.title, message = e.message))
        }
    }

    /**
     * Handles each channel response in this order: notify the activity, update history and
     * favourite state, sync the menu category, and stop the previous stream. It then shows a
     * subscription block if errorCode is set, plays the URL (behind a PIN when required), or opens
     * a deeplink when there is no play URL.
     */
    private fun setObservables(response: ChannelPlayResponse?) {
        val channel = response?.data
        parentActivity()?.onEpgChannelChanged(channel)


        channel?.id?.let {
            // History is a most-recent-first list of channel ids stored as a ";"-joined string,
            // capped at 25 entries. Example: stored "7;3;9" and channel 3 gives "3;7;9". Empty
            // pieces, such as the one from splitting an empty store, are filtered out.
            val prevChannels = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";").toMutableList()
            if (prevChannels.contains(it.toString())) {
                prevChannels.remove(it.toString())
            }
            prevChannels.add(0, it.toString())
            val result = prevChannels
                .filter { item -> item.isNotEmpty() }
                .take(25).joinToString(";")
            StoreKey.CHANNEL_HISTORY_LIST.putString(result)
        }


        val favoriteChannels = StoreKey.FAVORITE_CHANNELS.asSetList()
        channelStatView?.setChannelData(channel, favoriteChannels.contains(channel?.id.toString()))
        channel?.let {
            // The menu may return a different category that contains the new channel. Adopting it
            // keeps next/previous stepping consistent with what the menu shows.
            val matchingChannelCategory = _binding?.channelMenu?.onChannelChange(channel, navigationCategory)
            if (matchingChannelCategory != null) {
                Timber.v("Force Change: ${matchingChannelCategory.name}")
                navigationCategory = matchingChannelCategory
            }
        }
        val channelUrl: String? = channel?.channelPlayUrl()
        Timber.v("ChannelUrl: $channelUrl")
        // The previous stream is stopped and its watch event ended before any branch, so an error
        // or deeplink result never leaves the old channel running.
        binding.videoView.stop(true)
        channelStopEvent()
        // A response carrying an errorCode is shown through the application's not-subscribed block
        // with LCN and channel name, and nothing is played.
        if (response?.errorCode != null) {
            (context?.tvApplication())?.mediaNotSubscribe(
                _binding?.videoView, BlockMessage(
                    backgroundColor = Color.BLACK,
                    title = response.title,
                    message = response.message,
                    extra = mapOf("extra_title_1" to "LCN: ${currentChannel.channelNo}",
                        "extra_title_2" to "Channel: ${currentChannel.channelName ?: "-"}", "info" to "true"),
                    icon = ResR.drawable.app_launch_icon
                )
            )
            return
        }
        // The stats overlay appears only when no focused control, menu, lock or ad holds the
        // screen.
        if (isIdealScreen()) {
            channelStatView?.show()
        }

        if (channelUrl != null) {
            // A PIN is required when the profile restricts this content rating (0 if unrated) or
            // the channel is adult. Playback then starts only from the lock's success callback.
            if (SharedManager.authProfileRestricted(channel?.contentRating ?: 0) || channel?.adult == true) {
                binding.lockLayout.showLock(PinMode.VERIFICATION) {
                    loadPlayer(channel!!, channelUrl, response)
                }
            } else {
                loadPlayer(channel!!, channelUrl, response)
            }
        } else channel?.deeplinkUrl()?.let { loadDeeplinkUrl(it) }
    }

    /**
     * Shows the channel icon as a placeholder, stops the spinner and asks the application to open
     * the external URL. The failure callback shows an error only if the current channel still has
     * this same deeplink, so a late failure for a channel already left does not cover the new one.
     */
    private fun loadDeeplinkUrl(url: String) {
        binding.videoView.showBlockView(BlockMessage(imageUrl = currentChannel.channelIcon()))
        showLoadingProgressbar(false)
        (context?.tvApplication())?.loadDeeplinkUrl(url) {
            if (currentChannel.deeplinkUrl() == url) {
                binding.videoView.showBlockView(BlockMessage(backgroundColor = Color.BLACK, title = "Error", message = getString(ResR.string.player_error_deeplink_failed)))
            }
        }
    }

    /**
     * Asks the application to decrypt the channel URL for the current engine type, and playback
     * starts only from onDecrypted. Both callbacks check isAdded because they can arrive after the
     * fragment is detached.
     */
    private fun loadPlayer(channel: EpgChannel, channelUrl: String, response: ChannelPlayResponse?) {
        _binding?.videoView?.setWatermarks(channel.watermarks)
        (context?.tvApplication())?.startChannelDecrypt(SharedManager.playerType(), channelUrl, object : NativeCallback {
            override fun onDecrypted(url: String, isUdpEncrypted: Boolean) {
                if (!isAdded) return
                // When the cooldown allows, one random ad whose placements contain 2 is picked and
                // tagged "channel". shuffled().firstOrNull() yields null when no ad matches.
                val adsAllowed = canPlayAds()
                val adDataModel = if (adsAllowed) SharedManager.adModels
                    .filter { it.placements?.contains(2) == true }
                    .shuffled()
                    .firstOrNull()?.also {
                        it.adPlacementCode = "channel"
                    } else null
                // play runs in the view lifecycle scope, so it is dropped if the view is destroyed
                // first. The DRM token is taken from the engine's current media item.
                viewLifecycleOwner.lifecycleScope.launch {
                    binding.videoView.play(
                        SecureMediaItem(title = channel.channelName,
                            description = "From Channel App",
                            thumbnailUrl = response?.getImageUrl(),
                            url = url,
                            startPosition = 0,
                            adDataModel = adDataModel,
                            properties = channel.channelDrmMetaMap(),
                            drmToken = engine?.mediaItem()?.drmToken))
                }
                channelStartEvent(channel)
                // When ads were allowed, showing the overlay is left to the AD_STOPPED branch of
                // onPlayerStateChanged, even if no ad model was picked.
                if (isIdealScreen() && !adsAllowed) {
                    channelStatView?.show()
                }
            }

            override fun onFail(errorMessage: String?, statusCode: Int) {
                Timber.e("NativeInterface: Code: $statusCode :: $errorMessage")
                // view is checked as well, because viewLifecycleOwner throws when no view exists.
                if (!isAdded || view == null) return
                viewLifecycleOwner.lifecycleScope.launch {
                    showLoadingProgressbar(false)
                    _binding?.videoView?.showBlockView(BlockMessage(backgroundColor = Color.BLACK, title = "Error", message = errorMessage))
                }
            }
        })
    }

    private fun delayInitialization() {
        // The stats ViewStub is inflated here once per view, since inflating the same stub again
        // throws. channelStatView stays null if the inflated view is not a ChannelStatsView.
        channelStatView = binding.stubChannelStats.inflate() as? ChannelStatsView
        channelStatView?.listener = object : DismissalLayoutListener {
            override fun onLayoutHide() {

            }

            override fun onLayoutVisible() {

            }
        }
        channelStatView?.initialize(object : ChannelStatsListener {
            // There are two paths. If the channel metadata lists audio tracks, each one is a
            // separate stream URL, and choosing it replays that URL. Otherwise the engine's own
            // tracks are listed and switched in place. Either way the choice is stored per channel
            // id in AudioTrackStore.
            override fun onMenuAudioSelectorPressed() {
                val codedAudioTrackCount = currentChannel.meta?.audioTracks?.size ?: 0
                if (codedAudioTrackCount > 0) {
                    val tracks = currentChannel.meta?.audioTracks?.map { language ->
                        val audioTrack =
                            SharedManager.safeOmsConfiguration()?.locale?.languages?.firstOrNull { it.value == language }?.name ?: language
                        val activeAudioTrack = AudioTrackStore.getAudioTrackForChannel(currentChannel.id.toString())
                        if (activeAudioTrack?.name == language) {
                            NameValueModel(name = audioTrack, value = "1")
                        } else {
                            NameValueModel(name = audioTrack, value = "")
                        }
                    }
                    showTracks(tracks) { index ->
                        if (codedAudioTrackCount != 1) {
                            viewModel.currentChannel()?.channelUrls?.get(index)?.let {
                                binding.videoView.play(
                                    SecureMediaItem(url = it.url,
                                        adDataModel = null,
                                        properties = currentChannel.channelDrmMetaMap(),
                                        drmToken = engine?.mediaItem()?.drmToken)
                                )
                                AudioTrackStore.setAudioTrackForChannel(currentChannel.id.toString(), it.language)
                            }
                        }
                    }
                    return
                }
                val audioTracks = engine?.audioTracks() ?: listOf()
                audioTracks.forEachIndexed { index, playerEngineTrack ->
                    if ((currentChannel.meta?.audioTracks?.size ?: 0) > index) {
                        val language: String? = currentChannel.meta?.audioTracks?.get(index)
                        val audioTrack =
                            SharedManager.safeOmsConfiguration()?.locale?.languages?.firstOrNull { it.value == language }?.name
                        if (language != null && audioTrack != null) {
                            playerEngineTrack.name = audioTrack
                            playerEngineTrack.languageCode = language
                        }
                    }
                }
                // Each engine track becomes a dialog row, checked when isChecked. With no tracks
                // the user gets a notification instead of an empty dialog. The stored language is
                // "" when the chosen track has no language code.
                val tracks = audioTracks.map { NameValueModel(name = it.name, value = if (it.isChecked) "1" else "") }
                if (audioTracks.isNotEmpty()) {
                    showTracks(tracks) {
                        engine?.selectAudioTrack(audioTracks[it])
                        AudioTrackStore.setAudioTrackForChannel(currentChannel.id.toString(), audioTracks[it].languageCode ?: "")
                    }
                } else {
                    parentActivity()?.showNotification(getString(ResR.string.player_audio_tracks_not_found))
                }
            }

            override fun onMenuSearchPressed() {
                lifecycleScope.launch {
                    parentNotifier()?.navigateVideoPlayerSearch(currentChannel)
                }
            }

            override fun onMenuGuidePressed() {
                showProgrammeGuide()
            }

            override fun onMenuRecordingPressed() {
                // The dialog receives the current channel as a Parcelable argument. When it
                // reports a recording, it dismisses itself, and navigation goes to the recording
                // player through this fragment's controller.
                val recordingDialogFragment = RecordingDialogFragment().apply {
                    callbackListener { recording ->
                        dismiss()
                        this@ChannelPlayFragment.findNavController().navigate(R.id.nav_recording_player, bundleOf("recording" to recording))
                    }
                }
                val args = Bundle()
                args.putParcelable("channel", currentChannel)
                recordingDialogFragment.setArguments(args)
                recordingDialogFragment.show(childFragmentManager, "RecordingDialogFragment")
            }

            override fun onChannelFavoriteToggle(isFavorite: Boolean) {
                // The stored set decides the new state: the current id is removed if present and
                // added otherwise.
                val favoriteChannels = StoreKey.FAVORITE_CHANNELS.asSetList().toMutableSet()
                if (favoriteChannels.contains(currentChannel.id.toString())) {
                    favoriteChannels.remove(currentChannel.id.toString())
                } else {
                    favoriteChannels.add(currentChannel.id.toString())
                }
                StoreKey.FAVORITE_CHANNELS.putSet(favoriteChannels)
            }

            override fun onMediaReportPressed() {
                MediaFeedbackDialog().apply {
                    setMediaFeedbackMeta(mapOf("feedback_type" to "channel", "channel_id" to currentChannel.id.toString()))
                    show(this@ChannelPlayFragment.childFragmentManager, "MediaFeedbackDialog")
                }
            }
        })
    }


    fun showChannelMenu() {
        // Menu content is loaded for the current channel and category first. post then defers show
        // until after work already queued on the menu's handler.
        _binding?.channelMenu?.showChannelMenu(currentChannel, navigationCategory)
        _binding?.channelMenu?.post { _binding?.channelMenu?.show() }
    }

    /**
     * The guide ViewStub is inflated on first use and reused after that. The first lambda given to
     * executeAsyncTask creates the guide and requests its data. The third moves the layout
     * guidelines to 70% and 30% and hides the stats overlay.
     */
    private fun showProgrammeGuide() {
        viewLifecycleOwner.lifecycleScope.launch {
            executeAsyncTask(
                {
                    if (channelGuideView == null) {
                        // The stub id only resolves before inflation, which is why the null check
                        // on channelGuideView guards this lookup.
                        channelGuideView = view?.findViewById<ViewStub?>(R.id.stub_channel_guide_view)?.inflate() as? ChannelGuideView
                        channelGuideView?.setChannelGuideItemListener(object : ChannelGuideItemListener {
                            override fun onChannelPlayTap(channelId: Long) {
                                channelGuideView?.hide()
                                // Choosing a channel in the guide keeps the current navigation
                                // category, unlike the channel menu, which replaces it.
                                loadChannel(channelId.toString())
                                Countly.sharedInstance()?.events()?.recordEvent("Channel Change", mapOf("location" to "Channel Menu"))
                            }

                            override fun onCatchUpTap(programmeGuide: EpgProgrammeGuide) {
                                channelGuideView?.hide()
                                findNavController().navigate(R.id.nav_recording_player, bundleOf("guide" to programmeGuide))
                            }

                            override fun onGuideDismissed() = ProgrammeGuideItemListener(this@ChannelPlayFragment).onGuideDismissed()
                        })
                    }
                    // The fetch is posted to the guide view's message queue, so it runs on the
                    // main thread after the current work there.
                    channelGuideView?.post { channelGuideView?.fetchRemoteChannelGuide(currentChannel.id) }
                },
                { },
                {
                    view?.findViewById<Guideline>(R.id.horizontalGuideline)?.setGuidelinePercent(0.7f)
                    view?.findViewById<Guideline>(R.id.verticalGuideline)?.setGuidelinePercent(0.3f)
                    channelStatView?.hide()
                }
            )
        }
    }

    /**
     * Builds a CONFIRM option dialog whose item ids are row indexes and whose checked state is any
     * non-empty value. The selected index goes to callback and the dialog dismisses itself. A null
     * list shows nothing.
     */
    private fun showTracks(audioTracks: List<NameValueModel>?, callback: SharedCallback<Int>) {
        if (audioTracks != null) {
            OptionDialogFragment().apply {
                val items = audioTracks.mapIndexed { index, language ->
                    OptionListItem(index.toString(), language.name, language.value?.isNotEmpty() == true)
                }

                arguments = Bundle().apply {
                    putSerializable("type", OptionDialogType.CONFIRM)
                    putString("title", this@ChannelPlayFragment.getString(ResR.string.player_audio_tracks))
                    putString("message", "")
                    putParcelableArrayList("options", ArrayList(items))
                }
                setSelectionListener {
                    callback.onCallback(it)
                    dismiss()
                }
                show(this@ChannelPlayFragment.childFragmentManager, "OptionDialog")
            }
        }
    }

    /**
     * Picks the next or previous channel by channel number and wraps around. Channels are sorted
     * in the step direction, the first one past the current number wins, and if none exists the
     * first in sorted order is used. Example: numbers 1, 5, 9 with current 9 going forward finds
     * nothing above 9 and wraps to 1.
     */
    private fun findAdjacentChannel(forward: Boolean): Long? {
        val matchingChannel = currentChannel
        val channelNo = matchingChannel.safeChannelNo()

        // Sort channels based on direction
        val sortedChannels = if (forward) {
            SharedManager.safeChannels().sortedBy { it.safeChannelNo() }
        } else {
            SharedManager.safeChannels().sortedByDescending { it.safeChannelNo() }
        }

        // Create the comparison predicate based on direction
        val directionPredicate: (EpgChannel) -> Boolean = if (forward) {
            { it.safeChannelNo() > channelNo }
        } else {
            { it.safeChannelNo() < channelNo }
        }

        // GROUP_CATEGORIES filters candidates by the localGenre name, or by category-id membership
        // when the name is none of the three. ALL steps through every channel. Any other mode
        // returns the first sorted channel, which is the lowest number going forward and the
        // highest going back.
        return when (SharedManager.local.channelConfiguration.navigation) {
            ChannelNavigation.GROUP_CATEGORIES -> {
                when (navigationCategory.localGenre) {
                    "ALL" -> {
                        sortedChannels.firstOrNull { directionPredicate(it) }?.id
                            ?: sortedChannels.firstOrNull()?.id
                    }

                    "Favorites" -> {
                        // If no favourite channels exist, the result is null and loadNextChannel
                        // or loadPreviousChannel does nothing.
                        val favoriteChannels = StoreKey.FAVORITE_CHANNELS.asSetList()
                        val filteredChannels = sortedChannels.filter {
                            favoriteChannels.contains(it.id.toString())
                        }
                        filteredChannels.firstOrNull { directionPredicate(it) }?.id
                            ?: filteredChannels.firstOrNull()?.id
                    }

                    "History" -> {
                        // History uses the ";"-joined list written in setObservables, but
                        // candidates are still ordered by channel number, not by recency.
                        val historyChannels = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";")
                        val filteredChannels = sortedChannels.filter {
                            historyChannels.contains(it.id.toString())
                        }
                        filteredChannels.firstOrNull { directionPredicate(it) }?.id
                            ?: filteredChannels.firstOrNull()?.id
                    }

                    else -> {
                        // The current channel need not belong to the category; its number is still
                        // the pivot for stepping.
                        sortedChannels.firstOrNull {
                            directionPredicate(it) && it.categories.contains(navigationCategory.id)
                        }?.id ?: sortedChannels.firstOrNull {
                            it.categories.contains(navigationCategory.id)
                        }?.id
                    }
                }
            }

            ChannelNavigation.ALL -> {
                sortedChannels.firstOrNull { directionPredicate(it) }?.id
                    ?: sortedChannels.firstOrNull()?.id
            }

            else -> sortedChannels.firstOrNull()?.id
        }
    }

    /**
     * Registers the CAS/OMS listener, the "AD_BANNER" local receiver and the remote-key listener.
     * Every resume reloads the current channel from scratch, because onPause stops playback.
     * Deeplink channels are not reloaded and only show the stats overlay.
     */
    override fun onResume() {
        super.onResume()
        (context?.tvApplication())?.addCasOmsListener(this)
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(bannerBroadcast, IntentFilter("AD_BANNER")) }
        parentActivity()?.addRemoteKeyListener(this)
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Channel Play")
        if (!currentChannel.hasDeeplinkUrl()) {
            loadChannel(currentChannel.id.toString())
        } else {
            channelStatView?.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume: the receiver and key listener are removed, playback is stopped and the
        // open watch event is ended.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(bannerBroadcast) }
        parentActivity()?.removeRemoteKeyListener(this)
        binding.videoView.stop(false)
        channelStopEvent()
    }

    override fun onDestroyView() {
        // The menu is released and the CAS/OMS listener removed before super. The binding is
        // cleared only after the video view is destroyed, so binding is still valid there. The
        // peer engine is stopped last.
        _binding?.channelMenu?.release()
        (context?.tvApplication())?.removeCasOmsListener(this)
        super.onDestroyView()
        binding.videoView.destroy()
        _binding = null
        (context?.tvApplication())?.peerEngineStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // For the ATSC CAS module, the device session is destroyed on the server using the stored
        // device id. Both callbacks are empty, so the outcome is ignored. Channel decryption is
        // stopped for every module.
        if ((context?.tvApplication())?.properties()?.casModule == CasModule.ATSC) {
            OmsManager.deviceSessionDestroy(mapOf("device_id" to StoreKey.SYVERIA_DEVICE_ID.asString()), object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                }
            })
        }
        (context?.tvApplication())?.stopChannelDecrypt()
    }

    private fun channelStartEvent(channel: EpgChannel) {
        // Stores the attributes (channel name, "IPTV") that are attached when the event ends; the
        // timed event itself starts without them.
        channelWatchEventMap = mapOf("channel" to (channel.channelName ?: ""), "service" to "IPTV")
        Countly.sharedInstance()?.events()?.startEvent("Channel Play")

    }

    private fun channelStopEvent() {
        channelWatchEventMap?.let {
            Countly.sharedInstance()?.events()?.endEvent("Channel Play", it, 1, 1.0)
            channelWatchEventMap = null
        }
    }

    /**
     * Keys are handled only on an idle screen: a channel is loaded and no focused stats control,
     * menu, lock or ad holds the screen. The method returns false in every case, handled or not.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!isIdealScreen()) return false
        when (keyCode) {
            // Delete removes the last typed digit of a channel number.
            KeyEvent.KEYCODE_DEL -> {
                onChannelSearchKeyPad("", true)
            }

            KeyEvent.KEYCODE_MENU -> {
                showChannelMenu()
                Countly.sharedInstance()?.events()?.recordEvent("CHANNEL_MENU", mapOf("location" to "DPAD_MENU"))
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                when {
                    // Up/down switch channels, with the direction flipped by
                    // channelUpDownInverted. When switching is on left/right instead, the first
                    // press shows the stats overlay and the next one focuses its controls.
                    !channelSwitchUpDown -> if (channelStatView?.isVisible == true) channelStatView?.focusControllers() else channelStatView?.show()
                    CasApplication.context.properties().channelUpDownInverted -> loadNextChannel()
                    else -> loadPreviousChannel()
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                when {
                    !channelSwitchUpDown -> if (channelStatView?.isVisible == true) channelStatView?.focusControllers() else channelStatView?.show()
                    CasApplication.context.properties().channelUpDownInverted -> loadPreviousChannel()
                    else -> loadNextChannel()
                }
            }

            // Left/right adjust volume when configured to. Otherwise they take the role up/down
            // does not have, as set by channelSwitchUpDown.
            KeyEvent.KEYCODE_DPAD_LEFT -> when (SharedManager.local.channelConfiguration.useLeftRightKeyVolumeControl) {
                true -> VolumeController(requireContext()).decreaseVolume()
                false -> if (channelSwitchUpDown) {
                    if (channelStatView?.isVisible == true) channelStatView?.focusControllers() else channelStatView?.show()
                } else {
                    loadPreviousChannel()
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> when (SharedManager.local.channelConfiguration.useLeftRightKeyVolumeControl) {
                true -> VolumeController(requireContext()).increaseVolume()
                false -> if (channelSwitchUpDown) {
                    if (channelStatView?.isVisible == true) channelStatView?.focusControllers() else channelStatView?.show()
                } else {
                    loadNextChannel()
                }
            }

            KeyEvent.KEYCODE_DPAD_CENTER -> {
                channelStatView?.hide()
                showChannelMenu()
            }

            KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1 -> {
                Timber.v("Keypad Number Pressed")
                // The key event's display label is the digit appended to the number being typed.
                onChannelSearchKeyPad(event?.displayLabel?.toString() ?: "null")
            }
        }
        return false
    }

    /**
     * Builds a channel number of up to three digits in the on-screen indicator and applies it
     * after a pause: 2.5 s after the last key, or 0.5 s once three digits are entered. Example:
     * pressing 1, 2, 5 quickly tunes LCN 125 after half a second; pressing 4 and waiting tunes LCN
     * 4 after 2.5 s.
     */
    private fun onChannelSearchKeyPad(text: String, isDelete: Boolean = false) {
        // Every key cancels the pending apply, so only the timer from the latest input survives.
        channelSwitchJob?.cancel()
        val textViewChannelSelector: TextView = binding.textChannelNumberIndicator
        if (isDelete) {
            // Deleting the only remaining digit clears and hides the indicator, and nothing is
            // scheduled. Otherwise one digit is removed and the shorter number is scheduled again
            // with the 2.5 s delay.
            if (textViewChannelSelector.text.isEmpty() || textViewChannelSelector.text.length == 1) {
                textViewChannelSelector.text = ""
                textViewChannelSelector.visibility = View.GONE
            }
            textViewChannelSelector.text = textViewChannelSelector.text?.dropLast(1)
            val remainingText = textViewChannelSelector.text.toString()
            if (remainingText.isNotEmpty()) {
                channelSwitchJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(2500)
                    channelChangeRequestByRemote(remainingText)
                }
            }
            return
        }
        textViewChannelSelector.visibility = View.VISIBLE
        // Once three digits are shown, the next key starts a new number with that digit.
        if (textViewChannelSelector.text?.length ?: 0 >= 3) {
            textViewChannelSelector.text = String.format("%s", text)
        } else {
            textViewChannelSelector.text = String.format("%s%s", textViewChannelSelector.text, text)
        }
        val currentText = textViewChannelSelector.text.toString()
        if (textViewChannelSelector.text?.toString()?.length == 3) {
            channelSwitchJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(500)
                channelChangeRequestByRemote(currentText)
            }
        } else {
            channelSwitchJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(2500)
                channelChangeRequestByRemote(currentText)
            }
        }
    }

    /**
     * Clears the indicator, then looks up the typed number among safeChannels. A non-numeric
     * string never matches, which shows "not found", and typing the current channel's number does
     * nothing. Otherwise the navigation category becomes the channel's first category, or "All" if
     * that category is unknown.
     */
    private fun channelChangeRequestByRemote(channelNo: String) {
        binding.textChannelNumberIndicator.also {
            it.text = ""
            it.visibility = View.GONE
        }
        SharedManager.safeChannels().firstOrNull {
            it.channelNo == channelNo.toIntOrNull()
        }?.let {
            if (currentChannel.id != it.id) {
                val category = SharedManager.channelCategories.firstOrNull { x -> x.id == it.firstCategory() }
                navigationCategory = if (category != null) EpgChannelCategory(id = category.id, name = category.localizedName).apply { localGenre = null }
                else EpgChannelCategory(id = 1000000001L, name = "All").apply { localGenre = "ALL" }
                loadChannel(it.id.toString())
                // The channel name is shown for 3 s whenever the local CHANNEL_REMOTE_LCN_NAME
                // property exists, whatever its value.
                if (SharedManager.local.properties.containsKey("CHANNEL_REMOTE_LCN_NAME")) {
                    parentActivity()?.showNotification(it.localizedName, 3000L)
                }
            }
        } ?: run {
            parentActivity()?.showNotification(getString(ResR.string.common_channel_not_found))
        }
    }

    /**
     * True only when a channel has been loaded and no stats control is focused, the menu and lock
     * are hidden, and no ad is playing. Key handling and overlay display depend on it.
     */
    private fun isIdealScreen(): Boolean = if (viewModel.currentChannel() == null) false else !(channelStatView?.hasControllerFocused() ?: false) && _binding?.channelMenu?.visibility != View.VISIBLE && binding.lockLayout.visibility != View.VISIBLE && !binding.videoView.isAdPlaying()

    /**
     * Resets statistics, stops playback and covers the screen with a black block before the
     * request. The response then arrives through the channel observer. A null id leaves the black
     * block with no request. The watch event is not ended here; setObservables ends it when the
     * response arrives.
     */
    fun loadChannel(channelId: String?) {
        _binding?.videoView?.statisticsView()?.reset()
        coroutineLoadingTask?.cancel()
        binding.videoView.stop(true)
        _binding?.videoView?.showBlockView(BlockMessage(backgroundColor = Color.BLACK))
        channelRestartQueue?.cancel()
        if (channelId == null) return
        showLoadingProgressbar(true)
        viewModel.fetchChannelDetail(channelId)
    }

    private fun loadNextChannel() {
        // A null result (for example, an empty filtered category) leaves the current channel
        // playing.
        findAdjacentChannel(true)?.let { loadChannel(it.toString()) }
    }

    private fun loadPreviousChannel() {
        findAdjacentChannel(false)?.let { loadChannel(it.toString()) }
    }

    /**
     * Receives "AD_BANNER" local broadcasts while the fragment is resumed. The ad model is read
     * from the "data" extra with the typed getParcelable on API 33 and above, and the older form
     * below that. It is shown only when channel ads are enabled in the OMS configuration.
     */
    private val bannerBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val adModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent?.extras?.getParcelable("data", AdDataModel::class.java) else intent?.extras?.getParcelable<AdDataModel>("data")
            if (adModel != null && SharedManager.safeOmsConfiguration()?.adsOms?.channelAdsEnabled == true) {
                binding.videoView.setBanner(adModel)
            }
        }
    }

    override fun onPlayerError(error: PlayerEngineError, videoView: SecureVideoView?) {
        // Adds LCN and channel name to the error's extras, then forwards the error to the shared
        // error listener with this fragment's video view, which is null once the view is gone.
        error.extra = mapOf("extra_title_1" to "LCN: ${currentChannel.channelNo}",
            "extra_title_2" to "Channel: ${currentChannel.channelName ?: "-"}",
            "info" to "true")
        SharedManager.listeners?.onPlayerEngineErrorListener?.onPlayerError(error, _binding?.videoView)
    }

    override fun onPlayerBlockViewUpdate(visible: Boolean) {
        // Each update cancels the previous pending one and acts after 375 ms, so only the last of
        // a quick series counts. A hide request only cancels a pending show and hides nothing
        // itself.
        if (blockViewJob != null) {
            blockViewJob?.cancel()
        }
        blockViewJob = lifecycleScope.launch {
            delay(375)
            if (visible) _binding?.videoView?.showBlockView(BlockMessage())
        }
    }

    override fun logDecoders(mimeType: String, codec: String) {
        Timber.v(mimeType, codec)
        if (_binding?.videoView?.statisticsView() != null) {
            lifecycleScope.launch {
            }
        }
    }

    override fun onPlayerDecoderCrashed() {
        // Recovers by navigating to a fresh instance of this destination, popping the current one,
        // with the channel id recorded in "isInitDecoderFailedRetried". A second crash on the same
        // channel in that new instance finds the id already recorded and does not navigate again,
        // so each channel is retried once.
        if (arguments?.getString("isInitDecoderFailedRetried", "") != currentChannel.id.toString()) {
            findNavController().navigate(R.id.nav_channel_play, bundleOf("isInitDecoderFailedRetried" to currentChannel.id.toString(), "channel_id" to currentChannel.id.toString()), navOptions {
                popUpTo(R.id.nav_channel_play) { inclusive = true }
            })
        }
    }

    override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {

        // Ad states are handled first and return early. AD_PLAYING clears the spinner, block view
        // and stats overlay. AD_STOPPED may show the overlay and records the time that canPlayAds
        // measures its threshold from.
        if (newState == PlayerState.AD_PLAYING) {
            showLoadingProgressbar(false)
            _binding?.videoView?.hideBlockView()
            channelStatView?.hide()
            return
        } else if (newState == PlayerState.AD_STOPPED) {
            if (isIdealScreen()) {
                channelStatView?.show()
            }
            StoreKey.PLAYER_ADS_SECONDS.putLong(Date().time.milliToSeconds())
            return
        }
        Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
        // READY to IDLE while the engine is not stopped means playback dropped by itself, so the
        // engine reloads at once. For UDP items, READY to BUFFERING triggers a reload after 2 s,
        // unless another state change cancels the shared bufferQueue job first.
        if (oldState == PlayerState.READY && newState == PlayerState.IDLE && engine?.isPlayerStopped() == false) {
            Timber.v("Restart the playback when became idle.")
            bufferQueue?.cancel()
            bufferQueue = lifecycleScope.launch {
                engine?.forcePlayerReload()
            }
            return
        } else if (engine?.isUdpMediaItem() == true && oldState == PlayerState.READY && newState == PlayerState.BUFFERING) {
            bufferQueue?.cancel()
            bufferQueue = lifecycleScope.launch {
                delay(2000)
                engine?.forcePlayerReload()
            }
            return
        }
        // Ordinals 1 and 3 show the loader after a delay, ordinal 2 hides it
        when (newState.ordinal) {
            // Any later state change cancels this job, so the spinner is requested only if the
            // state lasts 2 s. showLoadingProgressbar adds its own 3 s delay, so the spinner
            // appears after 5 s in total.
            1, 3 -> {
                bufferQueue?.cancel()
                bufferQueue = lifecycleScope.launch {
                    delay(2000)
                    showLoadingProgressbar(true)
                }
            }

            2 -> {
                bufferQueue?.cancel()
                showLoadingProgressbar(false)
                // When either playback-failure option is configured, reaching this state also
                // cancels any pending channel restart.
                if (SharedManager.local.channelConfiguration.playbackFailureMessage || SharedManager.local.channelConfiguration.usePlaybackErrorDrawable) {
                    channelRestartQueue?.cancel()
                }
            }

            else -> {
                if (bufferQueue != null) {
                    bufferQueue?.cancel()
                }
            }
        }
    }

    override fun onCasOmsSubscriptionRefresh() {
        // When the CAS/OMS layer signals a subscription refresh, the view model re-checks the
        // channel on screen.
        viewModel.validateSubscription(currentChannel.id.toString())
    }

    /**
     * Takes the video view's log text and clears it. With no log or no channel name, it reports
     * true at once without uploading. Otherwise the log is written on the IO dispatcher to a cache
     * file named after the channel, with path separators replaced by "_", and the view model
     * uploads it and reports through callback.
     */
    fun dispatchLogs(callback: SharedCallback<Boolean>) {
        val textLog: String = binding.videoView.logText() ?: ""
        binding.videoView.clearLog()
        if (textLog.isEmpty() || currentChannel.channelName == null) return callback.onCallback(true)
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                File(requireContext().cacheDir, "Media_${(currentChannel.channelName ?: "N/A").replace(File.separatorChar, '_')}.txt").apply { writeText(textLog) }
            }
            val map = mapOf("title" to (currentChannel.channelName ?: "N/A"), "type" to "channel")
            viewModel.uploadLogFile(map, file, callback)
        }
    }
}
