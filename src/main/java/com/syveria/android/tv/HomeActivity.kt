/*
 * Hosts the TV home screen. It holds a navigation menu beside a navigation host, plus overlays for
 * a connection indicator, a fingerprint view, a timed notification banner and a blocking loader.
 * Menu callbacks and the back-press callback drive navigation through navigationController(), and
 * public methods let fragments hide, show or open the menu chrome and subscribe to remote keys.
 * initServices connects to the MQTT broker from the OMS configuration and routes each message
 * through MqttMessageRepository into broadcastCallback. An idle timer shows an eco-mode dialog,
 * and a receiver active between onResume and onPause turns reminder broadcasts into a dialog that
 * can open a channel.
 */
package com.syveria.android.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.Process
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavOptions
import androidx.navigation.findNavController

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.locale.LocaleAwareCompatActivity
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.mqtt.MQTTServiceCommand
import com.syveria.android.sdk.mqtt.MQTTServiceReceiver
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.HomeActivityBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.ChannelPlayFragment
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.utils.BroadcastMessageListener
import com.syveria.android.tv.utils.MqttMessageRepository
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.android.tv.widget.fp.OperatorCommandMessage
import com.syveria.android.tv.widget.navigation.NavigationItemListener
import com.syveria.android.tv.widget.navigation.NavigationMenuItem

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class HomeActivity : LocaleAwareCompatActivity() {

    /**
     * Assigned in setupUi from onCreate; every later access uses safe calls, so a call made before
     * inflation changes nothing.
     */
    private var binding: HomeActivityBinding? = null
    /**
     * Kept as a field so the exit item can disable and remove it, and
     * hideNavigationBar/showNavigationBar can switch it off and on.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    /**
     * Fragments register here. Each listener gets every key from onKeyDown unless the fingerprint
     * view is locked, and gets fragmentFocusEnter from the back handler's second branch.
     */
    private val remoteKeyListeners: MutableList<RemoteKeyListener> = mutableListOf()

    /**
     * Receives the commands that MqttMessageRepository parses from MQTT payloads in initServices.
     */
    private val broadcastCallback = object: BroadcastMessageListener {
        override fun channelMessage(message: OperatorCommandMessage) {
            // The channel is passed before the command so the fingerprint view handles it against
            // the channel on screen; it is null when the current fragment is not a
            // ChannelPlayFragment.
            val fragment = currentFragment(supportFragmentManager)
            val epgChannel = (fragment as? ChannelPlayFragment)?.currentChannel()
            binding?.fingerPrintView?.onChannelChanged(epgChannel)
            binding?.fingerPrintView?.onOperatorCommandReceived(message)
        }

        override fun channelAdBroadcast(data: AdDataModel) {
            Timber.v("Broadcast AD: $data")
        }

        override fun adBroadcast(data: AdDataModel) {
            Timber.v("AD: ${Gson().toJson(data)}")
            val intent = Intent("AD_BANNER")
            // The cast selects the Parcelable overload of putExtra and throws ClassCastException
            // if the model is not Parcelable; receivers of the local "AD_BANNER" action read it
            // from the "data" extra.
            intent.putExtra("data", data as Parcelable)
            LocalBroadcastManager.getInstance(this@HomeActivity).sendBroadcast(intent)
        }

        override fun pushNotification(message: String) {
            showNotification(message = message)
        }

        override fun logout(message: String) {
            // The stored access token is removed before the navigation, so the loading destination
            // starts without it.
            StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
            // popUpTo the root, inclusive, empties the whole back stack, and singleTop avoids
            // stacking a second loading screen; the message travels as "logout_message".
            navigationController().navigate(
                R.id.nav_loading,
                Bundle().also { it.putString("logout_message", message) },
                NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.tv_navigation_root, true, false).build(),
                null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
    }

    private fun setupUi() {
        binding = HomeActivityBinding.inflate(LayoutInflater.from(this))
        // The non-null assertion holds because binding is assigned on the line above.
        setContentView(binding!!.root)

        binding?.navigationMenu?.setNavigationItemListener(object: NavigationItemListener {
            override fun onNavigationMenuOpen() {
                // Dims the content while the menu is open; onNavigationClosed restores full
                // opacity.
                binding?.homeContainer?.alpha = 0.5F
                binding?.homeHeroIcon?.setImageResource(com.syveria.resources.R.drawable.app_launch_icon_full)
            }

            override fun onNavigationItemClick(menuItem: NavigationMenuItem) {
                // For exit, the callback is disabled and removed first, so onBackPressed falls
                // through to the activity's default back handling instead of toggling the menu,
                // and then the process is killed.
                if (menuItem.tag == "exit") {
                    onBackPressedCallback?.isEnabled = false
                    onBackPressedCallback?.remove()
                    onBackPressedDispatcher.onBackPressed()
                    Process.killProcess(Process.myPid())
                    return
                }

                // Picking the destination already shown does nothing: no analytics event and no
                // navigation.
                if (navigationController().currentDestination?.id != menuItem.redirectTo) {
                    Countly.sharedInstance()?.events()?.recordEvent("Menu Pressed", mapOf("name" to menuItem.title))

                    // Each meta entry becomes a string argument under its own key.
                    val bundle = Bundle().also { bundle -> menuItem.meta?.forEach { bundle.putString(it.key, it.value) } }
                    navigationRoot(navigationController(), menuItem.redirectTo, bundle)
                }
            }

            override fun onNavigationHotReload(menuItem: NavigationMenuItem) {
                // The exit and 18+ items never hot-reload.
                if (menuItem.tag == "exit" || menuItem.tag == "18+")
                    return

                if (navigationController().currentDestination?.id != menuItem.redirectTo) {
                    navigationRoot(navigationController(), menuItem.redirectTo,
                        Bundle().also {
                            // This flag is set only here, which lets the destination tell a hot
                            // reload from a normal click.
                            it.putBoolean("NAVIGATION_HOT_RELOAD", true)
                            menuItem.meta?.forEach { meta -> it.putString(meta.key, meta.value) }
                        })
                }
            }

            override fun onNavigationClosed() {
                binding?.homeContainer?.alpha = 1.0F
                (currentFragment(supportFragmentManager) as? BaseFragment)?.run {
                    // Focus is handed back to the current fragment once the menu closes.
                    Timber.v("Redirect Focus To Fragment")
                    fragmentFocusRedirect()
                }
                // The hero icon is resized only when the navigation_menu_icon_height dimension is
                // non-zero; the same check guards the icon in the back handler, showNavigationBar
                // and openNavigationBar.
                if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0F) {
                    binding?.homeHeroIcon?.layoutParams?.apply { width = resources.getDimension(com.syveria.resources.R.dimen.navigation_icon_size_collapse).toInt()
                    }?.also { binding?.homeHeroIcon?.layoutParams = it }
                    binding?.homeHeroIcon?.setImageResource(com.syveria.resources.R.drawable.app_launch_icon)
                }
            }
        })

        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With a landing page configured, back pops the navigation stack and never touches
                // the menu.
                if (SharedManager.getLocal().hasLandingPage()) {
                    navigationController().popBackStack()
                }
                else {
                    // toggleMenu's result picks the branch; a missing binding or menu counts as
                    // true, so only the icon branch can run.
                    val menuCollapsed = binding?.navigationMenu?.toggleMenu() ?: true
                    if (menuCollapsed) {
                        if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0F) {
                            binding?.homeHeroIcon?.apply {
                                layoutParams.width = resources.getDimension(com.syveria.resources.R.dimen.dimen150dp).toInt()
                            }
                        }
                    }
                    else {
                        // In the other branch every registered key listener is told to take focus.
                        for (listener in remoteKeyListeners) {
                            listener.fragmentFocusEnter()
                        }
                    }
                }
            }
        }
        // Tied to this activity's lifecycle; the callback starts enabled because true was passed
        // to its constructor.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback!!)
    }

    /**
     * Created in initServices and unregistered in onDestroy.
     */
    private var receiver: MQTTServiceReceiver? = null
    fun initServices() {
        // Public entry point; without an MQTT configuration only this indicator reset runs. The
        // indicator stays on live_dot until a connected status arrives.
        binding?.connectionIndicator?.setImageResource(R.drawable.live_dot)

        /*
        *  MQTT subscription
        */
        SharedManager.safeOmsConfiguration()?.mqttConfiguration?.run {
            val brokerUrl = "tcp://$host:$port"
            // The stored device id serves as the MQTT client id.
            val clientId = StoreKey.SYVERIA_DEVICE_ID.asString()
            val userId = this.username
            val password = this.password
            // Both topics are passed together as varargs through the spread operator below.
            val topic = listOf("androidbox", "/emmg/ads").toTypedArray()
            MQTTServiceCommand.connectAndSubscribe(this@HomeActivity, brokerUrl, clientId, userId, password, 0, true, *topic)

            receiver = object: MQTTServiceReceiver() {
                override fun onMessageArrived(context: Context?, topic: String?, message: ByteArray?) {
                    super.onMessageArrived(context, topic, message)
                    // The payload is decoded as UTF-8 once for the log and again for the
                    // repository; a null payload gives a null string.
                    Timber.v("MQTT", message?.let { String(it, Charsets.UTF_8) })
                    // A new repository is created per message and dispatches topic and text into
                    // broadcastCallback.
                    MqttMessageRepository().onMessageReceived(
                        this@HomeActivity,
                        topic, message?.let { String(it, Charsets.UTF_8) }, broadcastCallback
                    )
                }

                override fun onConnectionStatus(context: Context?, connected: Boolean) {
                    Timber.tag("MQTT").v((if (connected) "Connected" else "Disconnected."))
                    // Green while connected, back to live_dot on disconnect.
                    if (connected) {
                        binding?.connectionIndicator?.setImageResource(R.drawable.green_dot)
                    }
                    else {
                        binding?.connectionIndicator?.setImageResource(R.drawable.live_dot)
                    }
                }
            }
            // The matching unregister runs in onDestroy.
            receiver?.register(this@HomeActivity)

            // The fingerprint view is initialised before a saved message is restored into it.
            binding?.fingerPrintView?.initFingerPrint()

            /* If-any message is saved then push it */
            if (StoreKey.OPERATOR_COMMAND_MESSAGE.exists()) {
                val savedMessage = StoreKey.OPERATOR_COMMAND_MESSAGE.asString()
                val message = Gson().fromJson<OperatorCommandMessage>(savedMessage, object: TypeToken<OperatorCommandMessage>() {}.type)
                // Restoring is skipped when parsing yields null.
                message?.let {
                    val epgChannel = (currentFragment(supportFragmentManager) as? ChannelPlayFragment)?.currentChannel()
                    binding?.fingerPrintView?.onChannelChanged(epgChannel)
                    binding?.fingerPrintView?.restoreOperatorMessage(it)
                }
            }
        }
    }

    /* Eco-Mode */

    // 4 hours
    private val screenIdleTimeout: Long = 14_400_000L
    /**
     * Bound to the main looper, so the prompt runs on the UI thread.
     */
    private val ecoModeHandler = Handler(Looper.getMainLooper())
    /**
     * Fires after the idle timeout. Option 0 (PLAY) calls ecoModeExit on the fragment captured
     * when the prompt fired and restarts the timer; any other choice kills the process.
     */
    private val ecoModePrompt = Runnable {
        Timber.v("Screen ideal detected.")

        val args = Bundle().apply {
            putSerializable("type", OptionDialogType.CONFIRM)
            putString("title", "ECO-Mode is now active.")
            putString("message", "Choose PLAY to resume or EXIT:")
            putParcelableArrayList("options", arrayListOf(OptionListItem("continue", "PLAY"), OptionListItem("dismiss", "EXIT")))
        }
        val fragment = currentFragment(supportFragmentManager)
        val dialog = OptionDialogFragment().apply {
            arguments = args
            setSelectionListener { selection ->
                dismiss()
                when (selection) {
                    0 -> {
                        (fragment as? BaseFragment)?.ecoModeExit()
                        resetEcoModeTimer()
                    }
                    else -> Process.killProcess(Process.myPid())
                }
            }
        }
        // The dialog is shown first, and then the fragment is told eco mode has started.
        dialog.show(supportFragmentManager, "OptionDialogFragment")
        (fragment as? BaseFragment)?.ecoModeEnter()
    }

    /**
     * Each user interaction pushes the prompt back by the full timeout.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        resetEcoModeTimer()
    }

    override fun onResume() {
        super.onResume()
        resetEcoModeTimer()
        // Registered in onResume and unregistered in onPause, so reminder dialogs appear only
        // while the activity is in the foreground; RECEIVER_NOT_EXPORTED keeps other apps from
        // sending to it.
        ContextCompat.registerReceiver(this, localBroadcastReceiver, IntentFilter("LocalBroadcast"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(localBroadcastReceiver)
    }
    override fun onStop() {
        super.onStop()
        // The timer is cleared when the activity stops and restarted by the next onResume.
        stopEcoModeTimber()
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.unregister(this)
    }

    /**
     * Removing first leaves at most one pending prompt; with eco mode disabled the timer is only
     * cleared.
     */
    private fun resetEcoModeTimer() {
        ecoModeHandler.removeCallbacks(ecoModePrompt)
        if (SharedManager.getLocal().ecoModeEnable) {
            ecoModeHandler.postDelayed(ecoModePrompt, screenIdleTimeout)
        }
    }

    private fun stopEcoModeTimber() {
        ecoModeHandler.removeCallbacks(ecoModePrompt)
    }

    private fun currentFragment(fragmentManager: FragmentManager): Fragment? {
        // The primary navigation fragment is the navigation host; its first child is the displayed
        // destination. A missing host gives null.
        val fragment = fragmentManager.primaryNavigationFragment
        return fragment?.childFragmentManager?.fragments?.first()
    }

    /* Broadcast Channel Events */

    fun onEpgChannelChanged(channel: EpgChannel?) {
        binding?.fingerPrintView?.onChannelChanged(channel)
    }

    fun isFingerLocked(): Boolean {
        // True only when the fingerprint view exists and reports locked; a null binding gives
        // false.
        if (binding?.fingerPrintView?.isFingerLocked() == true) {
            return true
        }
        return false
    }

    fun addRemoteKeyListener(listener: RemoteKeyListener) {
        // Duplicates are ignored, so a listener is called once per key even if added twice.
        if (remoteKeyListeners.contains(listener).not()) {
            remoteKeyListeners.add(listener)
        }
    }

    fun removeRemoteKeyListener(listener: RemoteKeyListener) {
        remoteKeyListeners.remove(listener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While locked, every key is consumed here: no listener is called and the default handling
        // does not run.
        if(isFingerLocked()) return true
        for (listener in remoteKeyListeners) {
            listener.onKeyDown(keyCode, event)
        }
        // Listeners are only notified; the return value comes from the default handling.
        return super.onKeyDown(keyCode, event)
    }

    fun hideNavigationBar() {
        binding?.connectionIndicator?.visibility = View.GONE
        binding?.navigationMenu?.visibility = View.GONE
        // With the callback disabled, back uses default activity handling while the chrome is
        // hidden.
        onBackPressedCallback?.isEnabled = false
        binding?.homeHeroIcon?.visibility = View.GONE
    }

    fun showNavigationBar() {
        binding?.connectionIndicator?.visibility = View.VISIBLE

        if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0F) {
            binding?.homeHeroIcon?.visibility = View.VISIBLE
        }

        binding?.navigationMenu?.visibility = View.VISIBLE
        onBackPressedCallback?.isEnabled = true
    }

    fun openNavigationBar() {
        // The hero icon is widened to 150dp as in the back handler's collapsed branch.
        binding?.navigationMenu?.toggleMenu()
        if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0F) {
            binding?.homeHeroIcon?.apply { layoutParams.width = resources.getDimension(com.syveria.resources.R.dimen.dimen150dp).toInt() }
        }
    }

    fun closeNavigationMenu(clearSelection: Boolean = false) {
        binding?.navigationMenu?.closeMenu(clearSelection)
    }

    fun navigationController() = findNavController(R.id.home_navigation_controller)

    private var notificationJob: Job? = null

    fun showNotification(type: String = "info", title: String? = null, message: String?) {
        binding?.notificationMessage?.text = message
        binding?.notificationWindow?.visibility = View.VISIBLE
        // Cancelling the previous job gives each message the full 7 seconds, e.g. messages at 0s
        // and 5s leave the banner up until 12s; lifecycleScope also cancels it on destroy.
        notificationJob?.cancel()
        notificationJob = lifecycleScope.launch {
            delay(7000)
            binding?.notificationMessage?.text = null
            binding?.notificationWindow?.visibility = View.GONE
        }
    }

    fun blockLoader(visible: Boolean) {
        // A visible loader is made focusable and takes focus so remote input lands on it; hiding
        // it drops focusability again.
        if (visible) {
            binding?.appLoading?.visibility = View.VISIBLE
            binding?.appLoading?.isFocusable = true
            binding?.appLoading?.isFocusableInTouchMode = true
            binding?.appLoading?.requestFocus()
        }
        else {
            binding?.appLoading?.visibility = View.GONE
            binding?.appLoading?.isFocusable = false
            binding?.appLoading?.isFocusableInTouchMode = false
        }
    }

    /**
     * Handles intents with the "LocalBroadcast" action, reading the _type, _id, _title, _message
     * and _channel_id extras.
     */
    private val localBroadcastReceiver: BroadcastReceiver = object :  BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {

            Timber.v("Type: "+intent.getStringExtra("_type")+" ID: "+intent.getStringExtra("_id"))
            // Only the two reminder types open a dialog; any other type is only logged.
            if(intent.getStringExtra("_type") == "SOCCER_REMINDER" || intent.getStringExtra("_type") == "PROGRAM_REMINDER") {
                val args = Bundle().apply {
                    putSerializable("type", OptionDialogType.CONFIRM)
                    putString("title", "Reminder")
                    putString("message", intent.getStringExtra("_title"))
                    putString("description", intent.getStringExtra("_message"))
                    putParcelableArrayList(
                        "options",
                        arrayListOf(OptionListItem("continue", "Play"), OptionListItem("dismiss", "Dismiss"))
                    )
                }

                val dialog = OptionDialogFragment().apply {
                    arguments = args
                    setSelectionListener { selection ->
                        dismiss()
                        when (selection) {
                            0 -> {
                                // Play looks up the channel whose id equals _channel_id parsed as
                                // a long; when nothing matches, nothing opens. Dismiss only closes
                                // the dialog.
                                val id = intent.getStringExtra("_channel_id")
                                val channel = SharedManager.safeChannels().firstOrNull { it.id == id?.toLongOrNull() }
                                channel?.let { navigationController().navigate(R.id.nav_channel_play, Bundle().apply {
                                    // The channel id is passed on to the play destination as a
                                    // string.
                                    putString("channel_id", it.id.toString())
                                })
                                }
                            }
                        }
                    }
                }
                dialog.show(supportFragmentManager, "OptionDialogFragment")

            }
        }
    }

}
