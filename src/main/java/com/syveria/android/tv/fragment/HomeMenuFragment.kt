/*
 * Builds the TV home screen: a grid of menu tiles, a greeting, a clock, a banner and a small
 * live-channel preview player. Each resume sets up the player, then runs an external subscriber
 * check through the application's request processor. The result string sets
 * smsSubscriptionEnabled, which every tile except Settings reads when clicked. On "success" a home
 * channel is picked from watch history or configuration, and its play content is requested. That
 * response either starts secure playback or shows a block message in the video view. View access
 * always goes through the nullable binding, so late callbacks after destroy do nothing to the
 * view.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.player.PlayerEngineError
import com.syveria.android.sdk.player.PlayerEngineErrorListener
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.StoreKey.HOME_MENU_CHANNEL_RESET
import com.syveria.android.sdk.utils.StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE
import com.syveria.android.sdk.utils.StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE
import com.syveria.android.sdk.utils.StoreKey.PREFS_SPORT_TURBO_SPEED
import com.syveria.android.sdk.utils.StoreKey.VIDEO_ASPECT_RATIO
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.HomeMenuFragmentBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.widget.ChannelGuideItemListener
import com.syveria.resources.R
import com.syveria.android.tv.R as TvR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Date

class HomeMenuFragment : BaseFragment() {

    /**
     * Cleared in onDestroyView, so async network and player callbacks that arrive after the view
     * is gone find null and skip their UI work.
     */
    private var _binding: HomeMenuFragmentBinding? = null

    /**
     * Keeps smsExternalValidation from starting overlapping requests. It is set true before the
     * request and set false only inside the request's result callback.
     */
    private var loading = false
    /**
     * Result of the latest subscriber validation; true only when the result was "success". Reset
     * to false on every resume and pause, so the tiles stay locked until a fresh result arrives.
     * Click listeners read it at click time, so tiles wired up earlier unlock once validation
     * succeeds.
     */
    private var smsSubscriptionEnabled: Boolean = false

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflation happens only when no binding exists. Because onDestroyView nulls the binding,
        // each new view gets a fresh layout; otherwise the existing root is returned.
        if (_binding == null)
            _binding = HomeMenuFragmentBinding
                    .inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayouts()
        // Registered against viewLifecycleOwner, so the callback is removed with the view.
        // isBackConfirmation remembers whether a first back press is still pending.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            var isBackConfirmation = false
            override fun handleOnBackPressed() {
                // A visible channel guide takes priority: the press only hides it and never counts
                // toward exiting.
                if (_binding?.stubChannelGuideView != null
                        && _binding?.stubChannelGuideView!!.isVisible
                ) {
                    _binding?.stubChannelGuideView?.visibility = View.GONE
                } else if (!isBackConfirmation) {
                    isBackConfirmation = true
                    parentActivity()?.showNotification("Press back again to exit from app.")
                    // Second back press within 3 seconds exits the app
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        // The reset runs 3000 ms later on the IO dispatcher. The coroutine is tied
                        // to the view lifecycle, so it is cancelled if the view is destroyed
                        // first.
                        delay(3000)
                        isBackConfirmation = false
                    }
                } else {
                    // Disabling the callback stops it from taking later presses. Setting
                    // HOME_MENU_CHANNEL_RESET makes the next findHomeChannel use the configured
                    // home channel instead of history.
                    this.isEnabled = false
                    HOME_MENU_CHANNEL_RESET.putBoolean(true)
                    findNavController().popBackStack()
                    (parentActivity())?.finish()
                }
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * Runs on every resume, before validation, so the video view already holds a configured engine
     * when loadChannel later calls play. Options come from stored preferences and shared
     * configuration.
     */
    private fun initPlayer() {
        _binding?.videoView?.hideBlockView()
        val playerEngine = SharedManager.preparePlayerEngine(requireContext())

        // A local PLAYER_LATENCY property equal to "UDPXY" wins over the sport turbo preference.
        // With neither set, null is passed to loadControl.
        val playerLatency = when {
            SharedManager.local.properties.containsKey("PLAYER_LATENCY") && SharedManager.local.properties["PLAYER_LATENCY"] == "UDPXY" -> PlayerLatency.UDPXY
            PREFS_SPORT_TURBO_SPEED.asBoolean() -> PlayerLatency.LOWEST_LATENCY
            else -> null
        }

        _binding?.videoView?.initVideoView(
                playerEngine,
                PlayerInitOption(
                        contentType = PlayerContentType.CHANNEL,
                        aspectRatio = VIDEO_ASPECT_RATIO.asString(),
                        preferAudioLanguage = PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                        preferSubTitleLanguage = PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                        playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark(),
                        requestUserAgent = CasApplication.context
                                .properties().playerConfiguration.userAgent,
                        exoLoadController = ExoHelper().loadControl(playerLatency),
                        onPlayerErrorListener = object : PlayerEngineErrorListener {
                            override fun onPlayerError(error: PlayerEngineError, videoView: SecureVideoView?) {
                                // Extra data is cleared before the error goes to the shared
                                // listener. The fragment's own video view is forwarded instead of
                                // the one the engine supplied.
                                error.extra = emptyMap()
                                SharedManager.listeners?.onPlayerEngineErrorListener?.onPlayerError(
                                        error,
                                        _binding?.videoView
                                )
                            }
                        },
                        playerEngineListener = object : PlayerEngineListener {
                            // The temporary black cover follows the engine's block state. It is
                            // not drawn over a block view that is already showing, so an error or
                            // restriction message stays readable.
                            override fun onPlayerBlockViewUpdate(blockView: Boolean) {
                                if (!blockView) {
                                    _binding?.videoView?.tempBlockBlackView(false)
                                } else {
                                    if (_binding?.videoView?.blockView()?.isShowing != true) {
                                        _binding?.videoView?.tempBlockBlackView(true)
                                    }
                                }
                            }

                            override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {
                                // Reaching READY removes any block view and shows the video
                                // surface, undoing the loading and cover states.
                                if (newState == PlayerState.READY) {
                                    _binding?.videoView?.hideBlockView()
                                    _binding?.videoView?.videoView(true)
                                }
                            }
                        }
                )
        )

        _binding?.bannerImageView?.fetchBannerAds()
    }

    override fun onResume() {
        super.onResume()
        // Starts an analytics view named "Home Menu" each time the screen comes back.
        Countly.sharedInstance()?.views()?.startAutoStoppedView(
                "Home Menu"
        )
        parentActivity()?.closeNavigationMenu()
        initPlayer()
        // Tiles stay locked from here until the new validation result arrives.
        smsSubscriptionEnabled = false
        // With no signed-in account there is no greeting and no validation, so every tile except
        // Settings stays locked.
        SharedManager.authAccount()?.let {
            _binding?.textName?.text = getString(R.string.auth_hello_username, it.name)
            // A missing username is sent as an empty string rather than skipping the request.
            smsExternalValidation(it.username?:"")
        }
        _binding?.dateTimeView?.resumeTimer()
        _binding?.bannerImageView?.fetchBannerAds()
        // Live TV gets focus so d-pad navigation starts on the first tile.
        _binding?.homeMenuLive?.root?.requestFocus()
    }

    /**
     * Eco mode only pauses the player; ecoModeExit resumes the same stream without reloading the
     * channel.
     */
    override fun ecoModeEnter() {
        _binding?.videoView?.pause()
    }

    override fun ecoModeExit() {
        _binding?.videoView?.resume(true)
    }

    /**
     * Playback is paused and stopped whenever the screen leaves the foreground. The next resume
     * rebuilds the player and loads the channel again through validation.
     */
    override fun onPause() {
        super.onPause()
        smsSubscriptionEnabled = false
        _binding?.dateTimeView?.resumeTimer()
        _binding?.bannerImageView?.cancelScheduleRefresh()
        _binding?.videoView?.pause()
        _binding?.videoView?.stop(true)
    }

    /**
     * The player is stopped and destroyed before the binding is dropped, because later callbacks
     * can no longer reach it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.videoView?.stop(true)
        _binding?.videoView?.destroy()
        _binding = null
    }

    /**
     * Sends a customer lookup for username through the application's processRequest. The
     * callback's result string drives the UI: "success" loads the home channel, "failed" and
     * "network_failed" show block messages. Any other value only updates the flags.
     */
    private fun smsExternalValidation(username: String) {

        // If a request is still in flight, the call returns at once; the pending result will still
        // unlock the tiles.
        if (!loading) {
            loading = true
            (context)?.tvApplication()?.let { app ->
                val activity: AppCompatActivity? = parentActivity()
                // Extras mark this as a home menu validation with retry enabled. The body is a
                // JSON string: a Request header with the current time formatted
                // yyyy-MM-dd'T'HH:mm:ss, plus a GetCustomerList entry keyed by UserId.
                val extra = bundleOf(
                    Pair("homeMenuSubscriberValidation", true),
                    Pair("api_retry", true),
                    Pair(
                        "body", JSONObject()
                            .put(
                                "Request", JSONObject()
                                    .put(
                                        "requestDate",
                                        Date().format("yyyy-MM-dd'T'HH:mm:ss")
                                    )
                                    .put("extTransactionId", "-99999")
                                    .put("systemId", "YOUR_SYSTEM_ID")
                                    .put("password", "YOUR_PASSWORD")
                            )
                            .put(
                                "GetCustomerList", JSONObject()
                                    .put("Mobile", "")
                                    .put("UserId", username)
                            ).toString()
                    )
                )

                app.processRequest(activity, extras = extra) {
                    // Both fields are updated on whatever thread delivers the result, before any
                    // UI work is posted.
                    smsSubscriptionEnabled = it == "success"
                    loading = false
                    // UI changes are posted to the activity's UI thread. If the fragment is no
                    // longer attached, parentActivity() is null and nothing is shown.
                    parentActivity()?.runOnUiThread {
                        when (it) {
                            "success" -> {

                                Timber.v("Recent: ${StoreKey.CHANNEL_HISTORY_LIST.asString()}")
                                // If no home channel is found, nothing plays and the preview keeps
                                // no click listener.
                                findHomeChannel()?.let { channel ->
                                    _binding?.bannerImageView?.setChannelId(channel.id)
                                    loadChannel(channel.id.toString())
                                    // The listener checks the flag again when clicked, because a
                                    // later pause or resume can reset it.
                                    _binding?.playerContainerView?.setOnClickListener {
                                        if (smsSubscriptionEnabled) {
                                            findNavController().navigate(
                                                TvR.id.nav_channel_play, Bundle().apply {
                                                    putString(
                                                        "channel_id",
                                                        channel.id.toString()
                                                    )
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                            "failed" -> {
                                // A "failed" result shows a fixed 401 message in the preview
                                // instead of playing.
                                _binding?.videoView?.showBlockView(
                                    BlockMessage(
                                        title = "401",
                                        textSize = context?.resources?.getDimension(R.dimen.font_sm),
                                        message = "User is not active.",
                                    )
                                )
                            }
                            "network_failed" -> {
                                // A "network_failed" result shows the shared internet error text.
                                _binding?.videoView?.showBlockView(
                                    BlockMessage(
                                        title = "Error",
                                        textSize = context?.resources?.getDimension(R.dimen.font_sm),
                                        message = getString(R.string.common_error_internet),
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * CHANNEL_HISTORY_LIST is split on ";" and its first entry is taken. For "105;42", id 105 is
     * looked up in channelAll. An empty or non-numeric first entry, or an unknown id, gives null.
     */
    private fun findHomeChannel(): EpgChannel? {
        val channel = StoreKey.CHANNEL_HISTORY_LIST.asString()
                .split(";")
                .firstOrNull()
                ?.toLongOrNull()
                ?.let { id ->
                    SharedManager.channelAll().find { it.id == id }
                }
        // After an exit by back press, the flag overrides history once and is cleared. The
        // configured appHomeChannelNumber is matched on channelNo, not id. If it does not parse or
        // matches nothing, null is returned with no fallback to history.
        if (HOME_MENU_CHANNEL_RESET.asBoolean()) {
            HOME_MENU_CHANNEL_RESET.putBoolean(false)
            val channelNo = SharedManager.safeOmsConfiguration()?.appHomeChannelNumber?.toIntOrNull()
            return channelNo?.let { SharedManager.channelAll().find { it.channelNo == channelNo } }
        }
        return channel
    }

    /**
     * Requests play content for one channel id through a Retrofit callback. The response chooses
     * between playing, a block message, or doing nothing when the profile is restricted.
     */
    private fun loadChannel(channelId: String) {
        OmsManager.channelPlayContent(
            id = channelId,
            request = emptyMap(),
            callback = object : Callback<ChannelPlayResponse> {
                override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
                    // A transport failure, with no HTTP response, shows the internet error block
                    // message.
                    t.printStackTrace()
                    _binding?.videoView?.showBlockView(
                        BlockMessage(
                            title = "Error",
                            textSize = context?.resources?.getDimension(R.dimen.font_sm),
                            message = context?.getString(R.string.common_error_internet),
                        )
                    )
                }

                override fun onResponse(
                    call: Call<ChannelPlayResponse>,
                    response: Response<ChannelPlayResponse>
                ) {
                    // Current playback is stopped for every response, success or error, before
                    // anything new is shown.
                    _binding?.videoView?.stop(true)
                    if (response.isSuccessful) {
                        val channel = response.body()?.data
                        // The activity is told about the channel even when the body or its data is
                        // null.
                        parentActivity()?.onEpgChannelChanged(channel)
                        // Neither a play URL nor a deep link means nothing can start. The server
                        // title and message are shown with the channel number and name, e.g. "Not
                        // available ( 12 : News )".
                        if (channel?.channelPlayUrl == null && channel?.meta?.deepLinkUrl == null) {
                            _binding?.videoView?.showBlockView(data = BlockMessage(
                                title = response.body()?.title,
                                message = response.body()?.message + " ( " + channel?.channelNo + " : " + channel?.localizedName + " )",
                                backgroundColor = Color.BLACK
                            ))
                            return
                        }
                        // A missing content rating counts as 0. When the profile is restricted, no
                        // playback starts and no message is shown, so the stopped player stays
                        // blank.
                        val restricted =
                            SharedManager.authProfileRestricted(channel?.contentRating ?: 0)
                        // The url comes from channelPlayUrl(), not from the channelPlayUrl field
                        // checked above; if it returns null, nothing is played.
                        channel?.channelPlayUrl()?.let { url ->
                            if (!restricted) {
                                _binding?.videoView?.hideBlockView()
                                _binding?.videoView?.loading(true)
                                _binding?.videoView?.play(
                                    SecureMediaItem(
                                        url = url,
                                        properties = channel.channelDrmMetaMap(),
                                        audioTracks = channel.meta?.audioTracks?.joinToString(","),
                                        drmToken = response.body()?.drmLicenseToken
                                    )
                                )
                            }
                        }
                    } else {
                        // The error body is parsed with the HTTP code. An empty or missing title
                        // falls back to the code, e.g. "503", and an empty message falls back to
                        // the HTTP reason phrase.
                        val error = response.errorBody()?.string()?.toApiError(response.code())
                        _binding?.videoView?.showBlockView(
                            BlockMessage(
                                title = error?.title?.ifEmpty { null } ?: response.code().toString(),
                                textSize = context?.resources?.getDimension(R.dimen.font_sm),
                                message = error?.message?.ifEmpty { null } ?: response.message(),
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Runs once per view creation. It sets each tile's label, icon and background, then attaches a
     * click listener. Every listener except Settings checks smsSubscriptionEnabled when clicked,
     * so tiles built before validation work once it succeeds.
     */
    private fun initLayouts() {
        _binding?.homeMenuLive?.apply {
            menuName.text = getString(R.string.home_tv)
            menuIcon.setImageResource(TvR.drawable.ic_menu_tv)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_1) }
        }

        // Opens the channel list with "LIVE_TV" as the navigation argument.
        _binding?.homeMenuLive?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.home_channels, Bundle().apply {
                    putString("navigation", "LIVE_TV")
                })
            }
        }

        _binding?.homeMenuOnDemand?.apply {
            menuName.text = getString(R.string.home_movies)
            menuIcon.setImageResource(TvR.drawable.ic_menu_video)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_2) }
        }

        _binding?.homeMenuOnDemand?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.home_movies, Bundle().apply {
                    putString("navigation", "VOD")
                })
            }
        }

        _binding?.homeMenuReminder?.apply {
            menuName.text = "Favorites"
            menuIcon.setImageResource(R.drawable.ic_bookmark_outline)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_3) }
        }
        // The Favorites tile goes to the home fragment with the same "LIVE_TV" argument as the
        // Live tile.
        _binding?.homeMenuReminder?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.nav_home_fragment, Bundle().apply {
                    putString("navigation", "LIVE_TV")
                })
            }
        }

        // Image-only tile: the container shows a full image on white, and the icon and label are
        // hidden.
        _binding?.homeMenuMart?.apply {
            menuName.text = ""
            menuContainer.setBackgroundColor(Color.WHITE)
            menuContainer.setImageResource(TvR.drawable.mb_menu_mart)
            menuContainer.scaleType = ImageView.ScaleType.FIT_CENTER
            menuIcon.visibility = View.GONE
            menuName.visibility = View.GONE
        }
        _binding?.homeMenuMart?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                // Launches another installed app by package name. If it is not installed, no
                // launch intent is returned and the click does nothing.
                activity?.packageManager?.getLaunchIntentForPackage("com.meghbela.mart")
                    ?.also { startActivity(it) }
            }
        }

        _binding?.homeMenuCatchup?.apply {
            menuName.text = "Catchup"
            menuIcon.setImageResource(TvR.drawable.ic_menu_recordings)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_5) }
        }

        // Catchup passes hasNavigationBar false so the target screen opens without its navigation
        // bar.
        _binding?.homeMenuCatchup?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.home_catchup, Bundle().apply {
                    putString("navigation", "CATCHUP_TV")
                    putBoolean("hasNavigationBar", false)
                })
            }
        }

        _binding?.homeMenuPVR?.apply {
            menuName.text = "EPG Guide"
            menuIcon.setImageResource(R.drawable.ic_device_tv_old)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_6) }
        }
        _binding?.homeMenuPVR?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {

                // The guide listener is replaced on each click. Choosing a program opens that
                // program's channel in the player and hides the guide; focus and dismiss events
                // are ignored.
                _binding?.stubChannelGuideView?.setChannelGuideItemListener(object : ChannelGuideItemListener {
                    override fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?) {

                    }

                    override fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?) {
                        epgChannelProgram?.channelId?.let {
                            findNavController().navigate(
                                TvR.id.nav_channel_play, Bundle().apply {
                                    putString(
                                        "channel_id",
                                        it.toString()
                                    )
                                }
                            )
                            _binding?.stubChannelGuideView?.visibility = View.GONE
                        }
                    }

                    override fun onGuideDismissed() {
                    }
                }
                )

                // The guide is shown before its data is fetched, centred on the current home
                // channel or on null if none is found. Calling findHomeChannel here also consumes
                // the reset flag if it is set.
                _binding?.stubChannelGuideView?.visibility = View.VISIBLE
                val channel = findHomeChannel()
                _binding?.stubChannelGuideView?.fetchRemoteChannelGuide(channel?.id)
            }
        }

        _binding?.homeMenuStore?.apply {
            menuName.text = "Apps"
            menuIcon.setImageResource(TvR.drawable.ic_menu_store)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_7) }
        }

        _binding?.homeMenuStore?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.nav_applications)
            }
        }

        _binding?.homeMenuSettings?.apply {
            menuName.text = getString(R.string.settings)
            menuIcon.setImageResource(R.drawable.prefs_settings)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_8) }
        }
        // Settings is the only tile open without a successful validation. It passes the flag so
        // the settings screen can decide whether to offer a navigation bar.
        _binding?.homeMenuSettings?.root?.setOnClickListener {
            findNavController().navigate(TvR.id.home_settings_root, Bundle().apply {
                putString("navigation", "SETTINGS")
                putBoolean("optionNavigationBar", smsSubscriptionEnabled)
            })
        }

        _binding?.homeMenuEye?.apply {
            menuName.text = "Home"
            menuContainer.setImageResource(TvR.drawable.mb_menu_eye)
            menuContainer.scaleType = ImageView.ScaleType.CENTER_CROP
            menuIcon.visibility = View.GONE
            menuName.visibility = View.GONE
        }
        // Launches another installed app by package name, the same way as the image-only tile
        // above.
        _binding?.homeMenuEye?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                activity?.packageManager?.getLaunchIntentForPackage("com.kapron.ap.aicamview.tv")
                    ?.also { startActivity(it) }
            }
        }

        _binding?.homeMenuAccount?.apply {
            menuName.text = getString(R.string.account)
            menuIcon.setImageResource(R.drawable.navigation_account)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_10) }
        }

        _binding?.homeMenuAccount?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.home_accounts)
            }
        }

        _binding?.homeMenuSmartHome?.apply {
            menuName.text = getString(R.string.account)
            menuContainer.setImageResource(TvR.drawable.mb_menu_smart_home)
            menuContainer.scaleType = ImageView.ScaleType.CENTER_CROP
            menuIcon.visibility = View.GONE
            menuName.visibility = View.GONE
        }
        // Smart home and Games both open nav_games; only the title and type arguments tell them
        // apart.
        _binding?.homeMenuSmartHome?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.nav_games, Bundle().apply {
                    putString("title", "MB SmartHomes")
                    putString("type", "mb-smart-homes")
                })
            }
        }

        _binding?.homeMenuGames?.apply {
            menuName.text = "Games"
            menuIcon.setImageResource(TvR.drawable.ic_menu_video_call)
            menuContainer.background = context?.let { ContextCompat.getDrawable(it, TvR.drawable.menu_gradient_12) }
        }
        _binding?.homeMenuGames?.root?.setOnClickListener {
            if (smsSubscriptionEnabled) {
                findNavController().navigate(TvR.id.nav_games, Bundle().apply {
                    putString("title", "Games")
                    putString("type", "games")
                })
            }
        }
    }
}
