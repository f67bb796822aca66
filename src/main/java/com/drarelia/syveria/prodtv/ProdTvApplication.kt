package com.drarelia.syveria.prodtv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.configuration.AppProperties
import com.syveria.android.sdk.configuration.BuildConfiguration
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.configuration.ChannelConfiguration
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.configuration.Platform
import com.syveria.android.sdk.configuration.SecureInstallation
import com.syveria.android.sdk.listeners.NativeCallback
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.player.engine.EngineType
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.TVApplication
import com.syveria.games.console.BoardGameFragment
import com.syveria.games.tictactoe.TicTacGameFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Properties

/**
 * The prodtv app: its feature switches, build identity and OMS address. The address is the
 * system property "syveria.oms.url" when set (the start command and the tests point it at the
 * stand-in backend), else oms_url of assets/oms.properties.
 */
open class ProdTvApplication : TVApplication() {

    private val settings by lazy { Properties().apply { assets.open("oms.properties").use { load(it) } } }

    /** A setting: the system property "syveria.<name>" when set, else <name> of assets/oms.properties. */
    private fun setting(name: String): String? = System.getProperty("syveria.$name") ?: settings.getProperty(name)

    /** An operator switch, a setting that is "true" or not. */
    private fun switch(name: String) = setting(name) == "true"

    private val properties by lazy {
        AppProperties(
            platform = Platform.IPTV,
            casModule = CasModule.valueOf(setting("cas_module") ?: "DEFAULT"),
            tvLandingPageMso = switch("tv_landing_page_mso"),
            settingsProtected = switch("settings_protected"),
            backNavigationExit = switch("back_navigation_exit"),
            uiHotReloadNavigation = switch("ui_hot_reload_navigation"),
            strictLanguageFilter = switch("strict_language_filter"),
            settingsAdultEnabled = switch("settings_adult_enabled"),
            settingsAnimationEnabled = switch("settings_animation_enabled")
        )
    }

    override fun onCreate() {
        super.onCreate()
        val omsUrl = System.getProperty("syveria.oms.url") ?: settings.getProperty("oms_url")
        initApplication(
            omsUrl,
            LocalConfiguration(
                authSignInMethod = AppLoginMethod.valueOf(setting("auth_sign_in_method") ?: "LOGIN_IDENTIFIER_PASSWORD"),
                authWelcomeUi = setting("auth_welcome_ui") != "false",
                ecoModeEnable = switch("eco_mode_enable"),
                uiHomeMenuScreen = switch("ui_home_menu_screen"),
                isTestRelease = switch("test_release"),
                // mqtt_host/mqtt_port: the broker the QR sign-in listens on before the OMS configuration is had.
                properties = listOf("mqtt_host", "mqtt_port", "login_qrcode", "soccer_base_url", "soccer_api_key", "sports_base_url", "sports_api_key")
                    .mapNotNull { name -> setting(name)?.let { name to it } }.toMap(),
                build = BuildConfiguration(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE),
                channelConfiguration = ChannelConfiguration(),
                appDesignConfiguration = appDesignConfiguration()
            )
        )
        // The backend's analytics sink answers at the OMS address.
        initAnalytics(omsUrl, settings.getProperty("analytics_key"))
    }

    override fun properties(): AppProperties = properties

    override fun setDefaultSettings() {
        StoreKey.UI_NAVIGATION_HOT_RELOAD.putBoolean(properties.uiHotReloadNavigation)
    }

    override fun initDeviceId() {
        StoreKey.SYVERIA_DEVICE_ID.putString(SecureInstallation.getSecureTVID(this))
        StoreKey.SYVERIA_ETH_MAC_ADDRESS.putString(deviceMacAddress())
    }

    /**
     * Live channels need no decryption here: the URL is handed on as it is.
     */
    override fun startChannelDecrypt(engineType: EngineType, inputUrl: String, callback: NativeCallback) {
        callback.onDecrypted(inputUrl, false)
    }

    /**
     * homeMenuSubscriberValidation asks the OMS whether the signed-in account's box is active.
     * There is no app store on the box, so a store update is left to the OMS's version check. Any
     * other request (an app that needs a package) goes on at once to its purchase.
     */
    override fun processRequest(activity: AppCompatActivity?, extras: Bundle, completion: SharedCallback<String>) {
        when {
            extras.getBoolean("homeMenuSubscriberValidation") ->
                OmsManager.authAccount(mapOf(), object : Callback<AuthResponse> {
                    override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                        val active = response.body()?.auth?.stbDevice?.status == true
                        completion.onCallback(if (active) "success" else "failed")
                    }

                    override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                        completion.onCallback("network_failed")
                    }
                })
            else -> super.processRequest(activity, extras, completion)
        }
    }

    override fun findFragment(tag: String): Fragment? = when (tag) {
        "TicTacGameFragment" -> TicTacGameFragment()
        "BoardGameFragment" -> BoardGameFragment()
        else -> null
    }
}
