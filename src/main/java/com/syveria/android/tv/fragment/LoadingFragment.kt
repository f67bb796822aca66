/*
 * Runs the launch screen: it shows either a stored intro video or a static hero icon, loads the
 * app configuration, then picks how to sign in and, once signed in, syncs data before opening the
 * home screen. Control runs onViewCreated → fetchAppConfiguration → initLoading, which branches to
 * authRefreshToken, authLoginMacAddress or redirectLogin; both auth paths end in refreshCasOms,
 * whose completion leads to redirectHome. Each network step that fails with a retry button shows
 * the shared block view, and its retry calls the same method again. Every navigation pops back
 * through nav_loading inclusively, so back cannot return to this screen. The ExoPlayer field is
 * created only for the intro, paused in onPause and released in onDestroy.
 */
package com.syveria.android.tv.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AppConfiguration
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.AuthRequest
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.toGson
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.CasHelper
import com.syveria.android.sdk.utils.DeviceInfo
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.LoadingFragmentBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.android.tv.fragment.cas.DevicesDialogFragment
import com.syveria.android.tv.fragment.more.ContentLanguagePreferenceDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadingFragment : BaseFragment() {
    private var binding: LoadingFragmentBinding? = null
    /**
     * Stays null unless an intro video is stored, so the pause, stop and release calls become
     * no-ops in that case.
     */
    private var player: ExoPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = LoadingFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Starts a Countly view named "Launcher" on every resume.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Launcher")
    }

    override fun onPause() {
        super.onPause()
        player?.apply { pause() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE rather than GONE keeps the label's layout space whether or not it is shown.
        binding?.sandboxRelease?.visibility =
            if (SharedManager.local.isSandboxRelease) View.VISIBLE else View.INVISIBLE

        // Starts with no block message so the screen opens on the video or icon.
        binding?.blockView?.hide()

        // The delay runs only after the configuration has arrived, so with an intro video the wait
        // is network time plus 5000 ms; for example, a 1.2 s config fetch means navigation at
        // about 6.2 s.
        val initDelay = if (StoreKey.UI_INTRO_VIDEO.exists()) 5000L else 0L
        if (StoreKey.UI_INTRO_VIDEO.exists()) {
            playIntroVideo(view)
        } else {
            val heroIcon = view.findViewById<View>(R.id.hero_icon)
            heroIcon.visibility = View.VISIBLE

            val playerView = view.findViewById<View>(R.id.playerView)
            playerView.visibility = View.GONE
        }
        // initLoading is reached only from a response with a body; failures stop here until the
        // user presses retry.
        fetchAppConfiguration {
            initLoading(initDelay)
        }
    }

    /**
     * Calls the callback only with true and only on success. Each retry passes the same callback
     * down, so initLoading runs once for whichever attempt succeeds.
     */
    private fun fetchAppConfiguration(callback: SharedCallback<Boolean>) {
        binding?.blockView?.hide()
        val device = DeviceInfo().deviceModel
        OmsManager.appConfiguration(
            requireContext().packageName,
            device,
            object : Callback<AppConfiguration> {
                override fun onResponse(
                    call: Call<AppConfiguration>,
                    response: Response<AppConfiguration>,
                ) {
                    // Retrofit returns a null body for non-2xx responses, so both server errors
                    // and empty replies take the block-message branch.
                    val appConfiguration = response.body()
                    if (appConfiguration != null) {
                        // The configuration is stored before the callback fires, so everything
                        // initLoading starts runs after it is set.
                        CasApplication.context.setAppConfiguration(appConfiguration)
                        callback.onCallback(true)
                    } else {
                        val blockMessage =
                            internetErrorMessage { fetchAppConfiguration(callback) }
                        binding?.blockView?.show(blockMessage)
                    }
                }

                override fun onFailure(call: Call<AppConfiguration>, t: Throwable) {
                    t.printStackTrace()

                    val blockMessage = internetErrorMessage { fetchAppConfiguration(callback) }
                    binding?.blockView?.show(blockMessage)
                }
            },
        )
    }

    private fun playIntroVideo(view: View) {
        binding?.playerView?.visibility = View.VISIBLE

        // playWhenReady makes playback begin as soon as prepare() finishes buffering, with no
        // separate play() call.
        player = ExoPlayer.Builder(requireContext()).build().apply {
            playWhenReady = true
        }
        binding?.playerView?.player = player
        player?.setMediaItem(MediaItem.fromUri(StoreKey.UI_INTRO_VIDEO.asString()))
        player?.prepare()
    }

    /**
     * Records the "Refresh Token" event with result success before any request is made, whichever
     * branch follows.
     */
    private fun initLoading(initDelay: Long) {
        Countly.sharedInstance()?.events()?.recordEvent(
            "Refresh Token",
            mapOf(
                "result" to "success"
            )
        )

        lifecycleScope.launch {
            // Branch order matters: a stored access token wins over MAC sign-in, which needs both
            // the feature flag and a non-empty stored MAC; anything else goes to login. Each
            // branch waits initDelay first.
            when {
                // Check current user access token is valid
                StoreKey.AUTH_ACCESS_TOKEN.exists() -> {
                    delay(initDelay)
                    authRefreshToken()
                }
                // Trigger MAC address sign in
                SharedManager.local.authMacAddressSignIn &&
                    StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString().isNotEmpty() -> {
                    delay(initDelay)
                    authLoginMacAddress()
                }
                // Redirect to login page
                else -> {
                    delay(initDelay)
                    redirectLogin()
                }
            }
        }
    }

    /**
     * Requires BUILD_VERSION_CODE to hold a decimal integer; toInt throws otherwise. Success sets
     * the bar to 10 and hands off to refreshCasOms; failures branch on the server's error body.
     */
    fun authRefreshToken() {
        binding?.blockView?.hide()
        val deviceId = StoreKey.SYVERIA_DEVICE_ID.asString()
        val versionName = StoreKey.BUILD_VERSION.asString()
        val versionCode = StoreKey.BUILD_VERSION_CODE.asString().toInt()
        val device = requireContext().deviceModel()
        val signInRequest =
            SignInRequest(deviceId, "IPTV", versionCode, versionName, device = device)
        OmsManager.authTokenRefresh(
            signInRequest,
            object : Callback<AuthResponse> {
                override fun onResponse(
                    call: Call<AuthResponse>,
                    response: Response<AuthResponse>,
                ) {
                    if (response.isSuccessful) {
                        when {
                            // The animated setProgress(int, boolean) overload exists only from API
                            // 24 (N); older devices set the value directly.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                                view?.findViewById<ProgressBar>(R.id.progressBar)
                                    ?.setProgress(10, true)
                            else -> {
                                view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = 10
                            }
                        }

                        val authResponse = response.body()
                        // The auth object is passed through even when the body is empty, in which
                        // case it is null.
                        SharedManager.onAuthorized(authResponse?.auth)

                        refreshCasOms()
                    } else {
                        // Handles SyveRia custom error responses
                        val errorBody = response.errorBody()?.string()
                        val errorResponse = errorBody?.toApiError(response.code())

                        when {
                            // Device-limit errors open a dialog listing the linked devices from
                            // the error data; when the dialog reports true, the refresh is tried
                            // again.
                            errorResponse?.errorCode == ErrorCodes.ERROR_DEVICE_LIMIT.code -> {
                                val deviceList = CasHelper().toLinkDevices(
                                    errorResponse?.data?.getAsJsonArray("devices")?.toString()
                                )
                                if (deviceList != null) {
                                    DevicesDialogFragment().apply {
                                        callbackListener {
                                            if (it) {
                                                authRefreshToken()
                                            }
                                        }
                                        arguments = Bundle().apply {
                                            putString(
                                                "username",
                                                errorResponse?.data?.get("username")?.asString,
                                            )

                                            putString(
                                                "title",
                                                "Device Limit",
                                            )

                                            putString(
                                                "message",
                                                errorResponse?.message,
                                            )

                                            // The list is copied into an ArrayList because
                                            // putParcelableArrayList accepts only that type.
                                            putParcelableArrayList("devices", ArrayList(deviceList))
                                        }
                                    }.show(childFragmentManager, "DevicesDialogFragment")
                                }
                            }
                            // Redirects to login
                            errorResponse?.isUnauthorised(response.code()) ?: false -> {
                                redirectLogin()
                            }
                            else -> {
                                // Parse error body for app update config
                                val objNode = errorBody?.toGson()
                                objNode?.get("app_update")?.asJsonObject?.apply appUpdate@{
                                    val appUpdateConfig = Bundle().apply {
                                        putString("download_url", this@appUpdate.get("download_url").asString)
                                        putString("title", objNode.get("title").asString)
                                        putString("description", objNode.get("message").asString)
                                    }
                                    // Popping nav_loading inclusively leaves the update screen at
                                    // the bottom of this flow, so back exits rather than
                                    // reloading.
                                    findNavController().navigate(
                                        R.id.nav_app_update,
                                        appUpdateConfig,
                                        NavOptions.Builder()
                                            .setLaunchSingleTop(true)
                                            .setPopUpTo(R.id.nav_loading, true)
                                            .build(),
                                        null,
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    t.printStackTrace()

                    // Transport failures, as opposed to error responses, offer a retry that
                    // repeats the whole refresh.
                    val blockMessage = internetErrorMessage { authRefreshToken() }
                    binding?.blockView?.show(blockMessage)
                }
            },
        )
    }

    /**
     * Builds the shared offline message: the secondary button opens the system Wi-Fi settings, and
     * the primary button runs whatever retry the caller passes.
     */
    private fun internetErrorMessage(callback: View.OnClickListener) = BlockMessage(
        backgroundColor = Color.BLACK,
        icon = com.syveria.resources.R.drawable.wifi_off,
        title = getString(com.syveria.resources.R.string.common_error_internet_title),
        message = getString(com.syveria.resources.R.string.common_error_internet),
        secondaryTitle = getString(com.syveria.resources.R.string.loading_network_Settings),
        secondaryClickListener = {
            val wifiSettings = Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(wifiSettings)
        },
        primaryTitle = getString(com.syveria.resources.R.string.common_retry),
        primaryClickListener = callback,
    )

    /**
     * Signs in by stored Ethernet MAC address. Unlike the token refresh, every failure except an
     * app-update reply ends at the login screen, so this path never shows a retry.
     */
    fun authLoginMacAddress() {
        val macAddress = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
        val deviceId = StoreKey.SYVERIA_DEVICE_ID.asString()
        val versionName = StoreKey.BUILD_VERSION.asString()
        val versionCode = StoreKey.BUILD_VERSION_CODE.asString().toInt()
        val device = requireContext().deviceModel()
        val authRequest = AuthRequest(macAddress, deviceId, "IPTV", versionCode, versionName, device)
        OmsManager.authRedirect(
            authRequest,
            object : Callback<AuthResponse> {
                override fun onResponse(
                    call: Call<AuthResponse>,
                    response: Response<AuthResponse>,
                ) {
                    if (response.isSuccessful) {
                        val authResponse = response.body()

                        // Stores the returned token, or an empty string when absent, before
                        // syncing; initLoading checks this key first on later launches.
                        StoreKey.AUTH_ACCESS_TOKEN.putString(authResponse?.accessToken ?: "")
                        SharedManager.onAuthorized(authResponse?.auth)

                        refreshCasOms()
                    } else {
                        // Parse error body for app update config
                        val objNode = response.errorBody()?.string()?.let { json -> json.toGson() }
                        objNode?.get("app_update")?.asJsonObject?.apply appUpdate@{
                            val appUpdateConfig = Bundle().apply {
                                putString("download_url", this@appUpdate.get("download_url").asString)
                                putString("title", objNode.get("title").asString)
                                putString("description", objNode.get("message").asString)
                            }
                            findNavController().navigate(
                                R.id.nav_app_update,
                                appUpdateConfig,
                                NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setPopUpTo(R.id.nav_loading, true)
                                    .build(),
                                null,
                            )
                        } ?: run { redirectLogin() }
                    }
                }

                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    t.printStackTrace()

                    // Network failures are logged to Countly as handled exceptions with the call's
                    // segmentation before falling back to login.
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())

                    // Redirect to login
                    redirectLogin()
                }
            },
        )
    }

    /**
     * Runs the initial synchronization and reports it on this screen: the bar appears at start,
     * progress values drive it, errors show a retry that restarts the sync, and completion decides
     * the next screen.
     */
    private fun refreshCasOms() {
        SharedManager.initialSynchronization(object : ProgressListener {
            override fun onTaskStart() {
                binding?.progressBar?.visibility = View.VISIBLE
            }

            override fun onError(throwable: Throwable) {
                // Keeps the listener's default error handling before adding the block message.
                super.onError(throwable)
                throwable.printStackTrace()
                binding?.blockView?.apply {
                    val blockMessage = BlockMessage(
                        backgroundColor = Color.BLACK,
                        icon = com.syveria.resources.R.drawable.wifi_off,
                        title = getString(com.syveria.resources.R.string.common_error_internet_title),
                        message = getString(com.syveria.resources.R.string.common_error_internet),
                        secondaryTitle = getString(com.syveria.resources.R.string.loading_network_Settings),
                        secondaryClickListener = {
                            val wifiSettings = Intent(Settings.ACTION_WIFI_SETTINGS)
                            startActivity(wifiSettings)
                        },
                        primaryTitle = getString(com.syveria.resources.R.string.common_retry),
                        primaryClickListener = { refreshCasOms() },
                    )
                    show(blockMessage)
                }
            }

            // Same API 24 split as in authRefreshToken for animated progress.
            override fun onTaskProgressUpdate(progress: Int) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.setProgress(progress, true)
                } else {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
                }
            }

            override fun onTaskComplete() {
                lifecycleScope.launch {
                    // Waits 500 ms after completion before deciding the destination.
                    delay(500)
                    // Content language preference
                    val isSelectionRequired =
                        CasApplication.context.properties().strictLanguageFilter && StoreKey.PREFS_CONTENT_LANGUAGES.asString().isEmpty()
                    if (isSelectionRequired) {
                        val languageSelect = ContentLanguagePreferenceDialog().also {
                            // Not cancelable, so the only way forward is making a selection.
                            it.isCancelable = false
                        }
                        languageSelect.setSelectionListener {
                            languageSelect.dismiss()

                            // Home navigation happens before startupServices in both branches, so
                            // services start after the destination change is requested.
                            redirectHome()

                            parentActivity()?.startupServices()
                        }
                        languageSelect.show(childFragmentManager, "ContentLanguagePreferenceDialog")
                    } else {
                        redirectHome()
                        parentActivity()?.startupServices()
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released in onDestroy rather than onDestroyView, so it lives as long as
        // the fragment instance.
        player?.stop()
        player?.release()
    }

    /**
     * The launch screen hides the navigation bar.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }

    fun redirectLogin() {
        // Passes along any logout_message this fragment received, possibly null, so the login
        // screen can show it.
        findNavController().navigate(findLoginRoute(), Bundle().apply {
            putString("logout_message", arguments?.getString("logout_message"))
        }, NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(R.id.nav_loading, true)
            .build(), null)
    }

    /**
     * The welcome screen overrides the sign-in method: with authWelcomeUi true the route is
     * nav_welcome even if mobile OTP is set. Otherwise OTP maps to its screen and every other
     * method to nav_login.
     */
    private fun findLoginRoute(): Int {
        if (SharedManager.local.authWelcomeUi)
            return R.id.nav_welcome

        return when (SharedManager.local.authSignInMethod) {
            AppLoginMethod.LOGIN_MOBILE_OTP -> {
                R.id.nav_login_mobile_otp
            }
            else -> R.id.nav_login
        }
    }

    fun redirectHome() {
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(R.id.nav_loading, true)
            .build()
        // Priority is home menu, then MSO launcher, then the configured default destination, then
        // nav_home_fragment when no default is set.
        val destinationId =
            if (SharedManager.local.uiHomeMenuScreen) {
                R.id.nav_home_menu
            } else if (CasApplication.context.properties().tvLandingPageMso) {
                R.id.nav_home_launcher
            } else {
                CasApplication.context.properties().navigationDefaultSelected ?: R.id.nav_home_fragment
            }
        findNavController().navigate(destinationId, null, navOptions, null)
    }
}
