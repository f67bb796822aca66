/*
 * Hosts the TV home screen: a side navigation menu drives a NavController, and the screen adds
 * overlays for notifications, a blocking loader, a connection dot and a fingerprint view. After
 * startupServices is called, MQTT messages arrive through a receiver. CasPushMessageHandler parses
 * them, and broadcastCallback routes each one to the fingerprint view, a local ad broadcast, a
 * notification, the subscription listeners or logout. Every back press goes through one callback,
 * which may confirm exit, pop a landing page, toggle the menu or hand focus to registered
 * remote-key listeners. An eco-mode timer is re-armed on each user interaction and on resume, and
 * while the activity is resumed a local receiver turns reminder broadcasts into play-now dialogs.
 */
package com.syveria.android.tv.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.Process
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.CasPushMessage
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.mqtt.CasPushMessageCallback
import com.syveria.android.sdk.mqtt.CasPushMessageHandler
import com.syveria.android.sdk.mqtt.MQTTServiceCommand
import com.syveria.android.sdk.mqtt.MQTTServiceReceiver
import com.syveria.android.sdk.utils.CountryDetector
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.HomeActivityBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.ChannelPlayFragment
import com.syveria.android.tv.fragment.LockFragment
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.navigationRoot
import com.syveria.android.tv.widget.ChannelMenuView
import com.syveria.android.tv.widget.ChannelStatsView
import com.syveria.android.tv.widget.ParentLockLayout
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.android.tv.widget.navigation.NavigationItemListener
import com.syveria.android.tv.widget.navigation.NavigationMenuItem
import com.syveria.resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeActivity : BaseActivity() {

    /**
     * Inflated in setupUi during onCreate; every access goes through ?., so calls made before
     * inflation do nothing.
     */
    var binding: HomeActivityBinding? = null

    /**
     * Set only when startupServices finds an MQTT configuration; otherwise it stays null and the
     * unregister call in onDestroy is skipped.
     */
    private var serviceReceiver: MQTTServiceReceiver? = null
    /**
     * Created in setupUi and toggled by hideNavigationBar and showNavigationBar. The exit paths
     * disable and remove it, so the dispatcher's next onBackPressed reaches the default handling
     * instead of coming back here.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null
    /**
     * Fragments register here to get raw key-down events from onKeyDown. They also get a
     * fragmentFocusEnter call when back does not open the menu.
     */
    private val remoteKeyListeners = mutableListOf<RemoteKeyListener>()
    /**
     * Receives every parsed push message from the MQTT receiver and routes it by kind to the UI.
     */
    private val broadcastCallback = object : CasPushMessageCallback {


        override fun channelMessage(message: CasPushMessage) {
            // The channel is read from the fragment on screen when the message arrives, so a
            // command received while another screen is shown is paired with a null channel.
            val currentFragment = currentFragment(supportFragmentManager)
            val epgChannel = (currentFragment as? ChannelPlayFragment)?.currentChannel
            // The channel is handed over before the command, so the fingerprint view applies the
            // command against the current channel.
            binding?.fingerPrintView?.onChannelChanged(epgChannel)
            binding?.fingerPrintView?.onOperatorCommandReceived(message)
        }

        override fun channelAdBroadcast(data: AdDataModel?) {
        }

        override fun adBroadcast(data: AdDataModel?) {
            // Relays ad data to in-process receivers under the action AD_BANNER with the extra key
            // data; a null model is sent as a null extra.
            val intent = Intent("AD_BANNER")
            intent.putExtra("data", data as Parcelable?)
            LocalBroadcastManager.getInstance(this@HomeActivity).sendBroadcast(intent)
        }

        override fun pushNotification(message: String?) {
            showNotification(message)
        }

        override fun subscriptionUpdated() {
            // Each CAS OMS listener held by the application is told to refresh; none are notified
            // when tvApplication() returns null.
            tvApplication()?.casOmsListeners()?.forEach{
                it.onCasOmsSubscriptionRefresh()
            }
        }

        override fun logout(message: String?) {
            logoutBase(message)
        }
    }

    /**
     * 4 h × 60 min × 60 s × 1000 ms = 14,400,000 ms without user interaction before the eco mode
     * prompt appears.
     */
    private val screenIdleTimeout: Long = 4 * 60 * 60 * 1000
    /**
     * Runs on the main looper so the prompt can show a dialog; the same handler also cancels
     * pending prompts.
     */
    private val ecoModeHandler = Handler(Looper.getMainLooper())
    private val ecoModePrompt = Runnable {
        val bundle = Bundle()
        bundle.putSerializable("type", OptionDialogType.CONFIRM)
        bundle.putString("title",getString(R.string.eco_mode))
        bundle.putString("message",getString(R.string.eco_mode_message))
        bundle.putParcelableArrayList("options",
            arrayListOf(
                OptionListItem("continue", getString(R.string.common_play_now)),
                OptionListItem("dismiss", getString(R.string.home_exit))
            )
        )

        // The fragment is looked up when the prompt fires. That same reference receives
        // ecoModeEnter now and ecoModeExit if the user continues.
        val currentFragment = currentFragment(supportFragmentManager)
        val optionDialog = OptionDialogFragment().apply {
            arguments = bundle
            setSelectionListener { position ->
                this.dismiss()
                // Option 0 is continue: the fragment leaves eco mode and the idle countdown starts
                // again. Option 1 ends the whole process rather than just finishing the activity.
                if (position == 0) {
                    (currentFragment as? BaseFragment)?.ecoModeExit()
                    resetEcoModeTimer()
                } else {
                    Process.killProcess(Process.myPid())
                }
            }
        }
        optionDialog.show(supportFragmentManager, "OptionDialogFragment")
        (currentFragment as? BaseFragment)?.ecoModeEnter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
        // Only the MAXTV module resolves the device country. The lookup runs in a lifecycle
        // coroutine, so it is cancelled if the activity is destroyed before it stores
        // REGION_COUNTRY.
        if(CasApplication.context.properties().casModule == CasModule.MAXTV){
            lifecycleScope.launch {
                val countryDetector = CountryDetector(this@HomeActivity)
                val regionCountry = countryDetector.resolveDeviceCountry()
                StoreKey.REGION_COUNTRY.putString(regionCountry)
            }
        }

        // Padding is changed only when the settings_safe_padding key exists in the local
        // properties. PREFS_SAFE_PADDING then picks either the home_root_padding dimension or
        // zero, applied on all four sides.
        if (SharedManager.local.properties.containsKey("settings_safe_padding")) {
            val safeSpacing = if (StoreKey.PREFS_SAFE_PADDING.asBoolean()) {
                resources.getDimension(R.dimen.home_root_padding)
            } else {
                resources.getDimension(R.dimen.dimen0dp)
            }.toInt()
            binding?.homeRootContainer?.setPadding(
                safeSpacing,
                safeSpacing,
                safeSpacing,
                safeSpacing
            )
        }
    }

    //Main activity ui
    private fun setupUi() {
        // Must run before anything reads binding; onCreate calls it first.
        binding = HomeActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        binding?.navigationMenu?.navigationItemListener = object : NavigationItemListener {

            override fun onNavigationMenuOpen() {
                // Dimming the content to half opacity shows that focus is in the menu;
                // onNavigationClosed restores full opacity.
                binding?.homeContainer?.alpha = 0.5f
                binding?.homeHeroIcon?.setImageResource(R.drawable.app_launch_icon)
            }

            override fun onNavigationItemClick(menuItem: NavigationMenuItem) {
                val isExitMenu = (menuItem.tag == "exit")
                // The back callback is disabled and removed first so the dispatched back press
                // reaches the default handling; then the process is killed.
                if (isExitMenu) {
                    onBackPressedCallback?.isEnabled = false
                    onBackPressedCallback?.remove()
                    onBackPressedDispatcher.onBackPressed()
                    Process.killProcess(Process.myPid())
                    return
                }

                val currentNavDest = navigationController().currentDestination
                // Selecting the destination already shown does nothing, so no duplicate entry is
                // pushed and no event is recorded.
                val redirection = (currentNavDest?.id == menuItem.redirectTo)
                if (redirection) {
                    return
                }

                Countly.sharedInstance()?.events()?.recordEvent(
                    "Menu Pressed",
                    mapOf("name" to menuItem.title)
                )

                val bundle = Bundle()
                // Each menu meta entry becomes a string argument for the destination.
                menuItem.meta?.forEach { bundle.putString(it.key, it.value) }
                handleNavigation(menuItem, bundle)
            }

            override fun onNavigationHotReload(menuItem: NavigationMenuItem) {
                // Hot reload never fires for the exit or 18+ items, so focusing them cannot exit
                // the app or open that screen without an explicit click.
                if (menuItem.tag == "exit") return
                if (menuItem.tag == "18+") return

                //Check current navigation destination
                val currentNavDest = navigationController().currentDestination
                val redirection = (currentNavDest?.id == menuItem.redirectTo)
                if (redirection) {
                    return
                }
                val bundle = Bundle()
                // The NAVIGATION_HOT_RELOAD flag lets the destination tell a focus-driven load
                // from a click; unlike a click, no analytics event is recorded here.
                bundle.putBoolean("NAVIGATION_HOT_RELOAD", true)
                menuItem.meta?.forEach { bundle.putString(it.key, it.value) }
                handleNavigation(menuItem, bundle)
            }

            override fun onNavigationClosed() {
                binding?.homeContainer?.alpha = 1.0f
                // Focus is handed back to the visible fragment once the menu closes.
                val currentFragment = currentFragment(supportFragmentManager)
                (currentFragment as? BaseFragment)?.fragmentFocusRedirect()

                // A zero navigation_menu_icon_height marks a layout without the hero icon, so the
                // icon is left alone.
                if (resources.getDimension(R.dimen.navigation_menu_icon_height) == 0f) return
                val layoutParams = binding?.homeHeroIcon?.layoutParams
                if (layoutParams != null) {
                    layoutParams.width =
                        resources.getDimension(R.dimen.navigation_icon_size_collapse).toInt()
                    binding?.homeHeroIcon?.layoutParams = layoutParams
                }
                binding?.homeHeroIcon?.setImageResource(R.drawable.app_launch_icon)
            }
        }

        // Shared across presses handled by the back callback; it is true for 3000 ms after the
        // first press when backNavigationExit is set.
        var isBackConfirmation = false
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With backNavigationExit, the first press shows a hint and arms the flag. A
                // second press within 3000 ms disables this callback, dispatches back again and
                // kills the process.
                val exitFromApp = tvApplication()?.properties()?.backNavigationExit
                if (exitFromApp == true) {
                    if (!isBackConfirmation) {
                        isBackConfirmation = true
                        showNotification("Press back again to exit from app.")
                        lifecycleScope.launch(Dispatchers.IO) {
                            delay(3000)
                            isBackConfirmation = false
                        }
                        return
                    }

                    onBackPressedCallback?.isEnabled = false
                    onBackPressedCallback?.remove()
                    onBackPressedDispatcher.onBackPressed()
                    Process.killProcess(Process.myPid())
                }

                // When a landing page exists, back always pops the nav stack and the menu is never
                // toggled.
                val hasLandingPage = SharedManager.local.hasLandingPage()
                if (hasLandingPage) {
                    navigationController().popBackStack()
                    return
                }

                // The result of toggleMenu is taken as whether the menu is now open; with no
                // binding it defaults to true, which ends handling here.
                val openMenu = binding?.navigationMenu?.toggleMenu() ?: true
                if (openMenu) { // If menu is opened then no need to proceed further
                    if (resources.getDimension(R.dimen.navigation_menu_icon_height) == 0f) return
                    binding?.homeHeroIcon?.let {
                        // Widens the hero icon to the dimen150dp size to match the opened menu.
                        val iconMeasurement = it.resources.getDimension(R.dimen.dimen150dp).toInt()
                        it.layoutParams.width = iconMeasurement
                    }
                    return
                }
                // When back closes the menu, each registered listener gets a chance to take focus.
                for (it in remoteKeyListeners) {
                    it.fragmentFocusEnter()
                }
            }
        }
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this@HomeActivity, onBackPressedCallback!!)
    }

    //Handle Navigation with navController
    private fun handleNavigation(menuItem: NavigationMenuItem, bundle: Bundle) {
        Timber.v("Navigating to ${menuItem.redirectTo} with bundle $bundle")
        // When settingsProtected is true, the info, accounts and settings destinations sit behind
        // the LockFragment dialog. Navigation to them happens only from its callback, after the
        // dialog is dismissed; other destinations open at once.
        val isPrivateDest = tvApplication()?.properties()?.settingsProtected == true
        if (isPrivateDest && (menuItem.redirectTo == com.syveria.android.tv.R.id.nav_info_fragment ||
                    menuItem.redirectTo == com.syveria.android.tv.R.id.home_accounts ||
                    menuItem.redirectTo == com.syveria.android.tv.R.id.home_settings_root
                    )
        ) {

            val bottomSheetDialog = LockFragment()
            bottomSheetDialog.callbackListener {
                bottomSheetDialog.dismiss()
                navigationController().navigationRoot(menuItem.redirectTo, bundle)
            }
            bottomSheetDialog.show(supportFragmentManager, "LockFragment")
            return
        }
        navigationController().navigationRoot(menuItem.redirectTo, bundle)
    }

    /**
     * Called from outside this class. The connection dot shows live_dot until the receiver reports
     * a status, and the method always ends by opening the default channel, even without an MQTT
     * configuration.
     */
    fun startupServices() {

        binding?.connectionIndicator?.setImageResource(com.syveria.android.tv.R.drawable.live_dot)
        val mqttConfiguration = SharedManager.safeOmsConfiguration()?.mqttConfiguration
        if (mqttConfiguration != null) {
            // Three topics: a general one, one scoped to this device's CAS serial number, and the
            // ads topic.
            val topics = listOf(
                "androidbox",
                "androidbox/${SharedManager.authAccount()?.stbDevice?.casSerialNo}",
                "/emmg/ads"
            )
            MQTTServiceCommand.connectAndSubscribe(
                this,
                "tcp://${mqttConfiguration.host}:${mqttConfiguration.port}",
                StoreKey.SYVERIA_DEVICE_ID.asString(),
                mqttConfiguration.username,
                mqttConfiguration.password,
                0,
                true,
                *topics.toTypedArray()
            )
            // The receiver is registered as soon as it is built, so status updates and messages
            // can arrive from that point on.
            serviceReceiver = object : MQTTServiceReceiver() {
                override fun onMessageArrived(context: Context?, topic: String?, payload: ByteArray?) {
                    super.onMessageArrived(context, topic, payload)
                    // A new CasPushMessageHandler parses each message. The payload bytes are
                    // decoded with the platform default charset, and a null payload is passed on
                    // as null.
                    CasPushMessageHandler().onMessageReceived(
                        context = this@HomeActivity,
                        topic = topic,
                        data = payload?.let { String(it) },
                        callback = broadcastCallback
                    )
                }

                override fun onConnectionStatus(context: Context?, status: Boolean) {
                    Timber.tag("MQTT").v(if (status) "Connected" else "Disconnected.")
                    // The dot turns green on connect and goes back to live_dot on disconnect.
                    if (status) {
                        binding?.connectionIndicator?.setImageResource(com.syveria.android.tv.R.drawable.green_dot)
                    } else {
                        binding?.connectionIndicator?.setImageResource(com.syveria.android.tv.R.drawable.live_dot)
                    }
                }
            }.also { it.register(this) }
            // Initialised only when MQTT is configured, before any stored command is replayed into
            // it.
            binding?.fingerPrintView?.initFingerPrint()

            // A previously stored operator command is read back from JSON and replayed, so the
            // fingerprint view shows it again after startup; a null parse result is skipped.
            if (StoreKey.OPERATOR_COMMAND_MESSAGE.exists()) {
                val message = StoreKey.OPERATOR_COMMAND_MESSAGE.asString()
                val localMessage = Gson().fromJson<CasPushMessage?>(
                    message, object : TypeToken<CasPushMessage?>() {}.type
                )
                localMessage?.let {
                    val currentFragment = currentFragment(supportFragmentManager)
                    val epgChannel = (currentFragment as? ChannelPlayFragment)?.currentChannel
                    binding?.fingerPrintView?.onChannelChanged(epgChannel)
                    binding?.fingerPrintView?.restoreOperatorMessage(localMessage)
                }
            }
        }
        redirectDefaultChannelPlayback()
    }

    //Opens the first channel whose meta has playback enabled
    private fun redirectDefaultChannelPlayback() {
        // find returns the first match in list order, or null when no channel has playback
        // enabled; in that case nothing is opened.
        val targetChannel = SharedManager.safeChannels().find { it.meta?.playback == true }
        if (targetChannel != null) {
            lifecycleScope.launch {
                val bundle = Bundle().also {
                    // category_id is the channel's firstCategory(); it is passed with the channel
                    // to openChannelPlay inside a lifecycle coroutine.
                    it.putLong("category_id", targetChannel.firstCategory())
                }

                openChannelPlay(targetChannel, bundle)
            }
        }
    }

    //Reset eco mode timer
    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every key press or touch pushes the eco mode prompt another four hours away.
        resetEcoModeTimer()
    }

    //App Lifecycle changes
    override fun onResume() {
        super.onResume()
        // Resuming starts a fresh countdown, and onStop cancels it, so no prompt fires while the
        // activity is stopped.
        resetEcoModeTimer()
        // Reminder broadcasts are handled only between onResume and onPause; any sent while paused
        // are not shown.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver, IntentFilter("LocalBroadcast")
        )
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onStop() {
        super.onStop()
        stopEcoModeTimber()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if startupServices created a receiver.
        serviceReceiver?.unregister(this)
    }

    //Remote key monitoring listeners
    fun addRemoteKeyListener(listener: RemoteKeyListener) {
        // Duplicates are ignored, so a listener gets each event once.
        if (!remoteKeyListeners.contains(listener))
            remoteKeyListeners.add(listener)
    }

    fun removeRemoteKeyListener(listener: RemoteKeyListener) {
        remoteKeyListeners.remove(listener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the fingerprint view is locked, every key is consumed and no listener sees it.
        if (isFingerLocked()) return true
        // Listeners are notified but their return values are ignored; the result comes from the
        // superclass.
        remoteKeyListeners.forEach { it.onKeyDown(keyCode, event) }
        return super.onKeyDown(keyCode, event)
    }

    //Eco Mode handling
    private fun resetEcoModeTimer() {
        // Any pending prompt is cancelled first, so at most one is queued. A new one is posted
        // only while ecoModeEnable is set.
        ecoModeHandler.removeCallbacks(ecoModePrompt)
        val isEcoModeEnabled = SharedManager.local.ecoModeEnable
        if (isEcoModeEnabled) {
            ecoModeHandler.postDelayed(ecoModePrompt, screenIdleTimeout)
        }
    }

    private fun stopEcoModeTimber() {
        // Cancels a pending prompt without re-arming it.
        ecoModeHandler.removeCallbacks(ecoModePrompt)
    }

    //First child of the primary navigation fragment
    private fun currentFragment(fragmentManager: FragmentManager): Fragment? {
        // Returns the first child of the primary navigation fragment, which is the nav host's
        // content, or null when there is no primary navigation fragment. first() throws
        // NoSuchElementException if the host has no children.
        val navFragment = fragmentManager.primaryNavigationFragment ?: return null
        return navFragment.childFragmentManager.fragments.first()
    }

    fun onEpgChannelChanged(channel: EpgChannel?) {
        // Keeps the fingerprint overlay paired with the channel now playing.
        binding?.fingerPrintView?.onChannelChanged(channel)
    }

    /**
     * Back on the channel player goes here first: an open PIN pad is closed and the press is
     * consumed; otherwise the player closes its own overlays.
     */
    fun onMediaPlayerBackPress(lockLayout: ParentLockLayout, channelMenu: ChannelMenuView, c_statsView: ChannelStatsView?): Boolean {
        // Returns false when the PIN pad is not visible, leaving handling to the caller; the
        // channel menu and stats view are not touched here.
        if (lockLayout.visibility != View.VISIBLE) return false
        lockLayout.dismissLayout()
        return true
    }

    // The player's Search button opens the search screen.
    fun navigateVideoPlayerSearch(channel: EpgChannel) {
        // Navigates to nav_search without arguments.
        navigationController().navigate(com.syveria.android.tv.R.id.nav_search)
    }

    fun isFingerLocked(): Boolean {
        // False when the binding or the view is missing.
        return binding?.fingerPrintView?.isFingerLocked ?: false
    }

    fun hideNavigationBar() {
        // Disabling the back callback lets back presses reach other handlers while the menu is
        // hidden.
        binding?.connectionIndicator?.visibility = View.GONE
        binding?.navigationMenu?.visibility = View.GONE
        onBackPressedCallback?.isEnabled = false
        binding?.homeHeroIcon?.visibility = View.GONE
    }

    fun showNavigationBar() {
        binding?.connectionIndicator?.visibility = View.VISIBLE
        // The hero icon comes back only when the layout defines a nonzero icon height, matching
        // the check in onNavigationClosed.
        if (resources.getDimension(R.dimen.navigation_menu_icon_height) != 0f) {
            binding?.homeHeroIcon?.visibility = View.VISIBLE
        }
        binding?.navigationMenu?.visibility = View.VISIBLE
        onBackPressedCallback?.isEnabled = true
    }

    fun openNavigationBar() {
        // Toggling is followed by the same icon widening as in the back callback, again skipped
        // when the icon height is zero.
        binding?.navigationMenu?.toggleMenu()
        if (resources.getDimension(R.dimen.navigation_menu_icon_height) == 0f) return
        binding?.homeHeroIcon?.let {
            val iconMeasurement = it.resources.getDimension(R.dimen.dimen150dp).toInt()
            it.layoutParams.width = iconMeasurement
        }
    }

    fun closeNavigationMenu(clearSelection: Boolean = false) {
        // clearSelection is passed to the menu unchanged; it defaults to false.
        binding?.navigationMenu?.closeMenu(clearSelection)
    }

    override fun navigationController(): NavController {
        // Looks up the NavController of the home_navigation_controller host on each call.
        return findNavController(com.syveria.android.tv.R.id.home_navigation_controller)
    }

    /**
     * Holds the pending hide timer of showNotification so a newer message can cancel it.
     */
    private var notificationJob: Job? = null

    /**
     * The default is 7000 ms. A later call cancels the earlier timer, so each message stays for its
     * whole time.
     */
    fun showNotification(message: String?, timeMillis: Long? = null) {
        binding?.notificationMessage?.text = message
        binding?.notificationWindow?.visibility = View.VISIBLE
        // Without this cancel, an older timer would hide a newer message early. For example, a
        // 7000 ms message followed 5000 ms later by another would vanish 2000 ms after the second
        // appeared.
        notificationJob?.cancel()
        notificationJob = lifecycleScope.launch {
            delay(
                if (timeMillis == null) 7000
                else timeMillis
            )
            binding?.notificationMessage?.text = null
            binding?.notificationWindow?.visibility = View.GONE
        }
    }

    fun blockLoader(visible: Boolean) {
        // Showing the loader makes it focusable and gives it focus, so D-pad input lands on it;
        // hiding it removes focusability but does not move focus elsewhere.
        if (visible) {
            binding?.appLoading?.visibility = View.VISIBLE
            binding?.appLoading?.isFocusable = true
            binding?.appLoading?.isFocusableInTouchMode = true
            binding?.appLoading?.requestFocus()
        } else {
            binding?.appLoading?.visibility = View.GONE
            binding?.appLoading?.isFocusable = false
            binding?.appLoading?.isFocusableInTouchMode = false
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Extras whose keys start with an underscore are logged at verbose level before the
            // type is checked.
            intent.extras?.keySet()?.filter { it.startsWith("_") }?.forEach {
                Timber.v("==>Alert: $it and value ${intent.extras?.getString(it)}")
            }
            val type = intent.getStringExtra("_type")
            // Only SOCCER_REMINDER and PROGRAM_REMINDER open a dialog; any other type is ignored.
            val showProgramAlarm = type == "SOCCER_REMINDER" || type == "PROGRAM_REMINDER"
            if (showProgramAlarm) {
                val bundle = Bundle()
                bundle.putSerializable("type", OptionDialogType.CONFIRM)
                bundle.putString("title",getString(R.string.home_reminders))
                bundle.putString("message",intent.getStringExtra("_title"))
                bundle.putString("description" ,intent.getStringExtra("_message"))
                bundle.putParcelableArrayList("options",
                    arrayListOf(
                        OptionListItem("continue", getString(R.string.common_play_now)),
                        OptionListItem("dismiss", getString(R.string.common_cancel))
                    )
                )
                val optionDialog = OptionDialogFragment().apply {
                    arguments = bundle
                    setSelectionListener { position ->
                        this.dismiss()
                        if (position == 0) { // play now
                            val channelId = intent.getStringExtra("_channel_id")
                            // _channel_id is parsed with toLongOrNull, so a missing or non-numeric
                            // id matches no channel and play now does nothing. A match navigates
                            // to the player with channel_id passed as a string.
                            val targetChannel =
                                SharedManager.safeChannels().find { channelId != null && it.id == channelId.toLongOrNull() }
                            targetChannel?.let { navigationController().navigate(
                                    com.syveria.android.tv.R.id.nav_channel_play, Bundle().apply {
                                        putString("channel_id", targetChannel.id.toString())
                                    }
                                )
                            }
                        }
                    }
                }

                optionDialog.show(supportFragmentManager, "OptionDialogFragment")
            }
        }
    }

}
