/*
 * Base Application for the TV app, built on CasApplication. onCreate sets up debug logging and
 * Prefs, after which initApplication stores build details, the OMS base URL, the device id and the
 * local configuration, then applies default settings and resets reminders. initAnalytics reads the
 * stored device id, so it belongs after initApplication. The class also keeps a duplicate-free
 * list of OMS listeners, reads the device MAC address through several fallbacks, and loads the
 * design configuration from assets. Open methods provide default behaviour for subclasses to
 * replace.
 */
package com.syveria.android.tv

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.analytics.sdk.Countly
import com.syveria.analytics.sdk.CountlyConfig
import com.syveria.analytics.sdk.DeviceIdType
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.listeners.CasOmsListener
import com.syveria.android.sdk.listeners.NativeCallback
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AppDesignConfiguration
import com.syveria.android.sdk.player.engine.EngineType
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.AssetsUtil
import com.syveria.android.sdk.utils.Prefs
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.utils.RemindersManager
import timber.log.Timber
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.util.Collections

abstract class TVApplication : CasApplication() {

    private val casOmsListeners = mutableListOf<CasOmsListener>()
    /**
     * Running totals combined by refreshRatio into a peer-to-peer share of all downloaded data.
     */
    private var totalHttpDownloaded = .0
    private var totalP2pDownloaded = .0
    private var totalP2pUploaded = .0

    /**
     * Default landing destination; subclasses can override it.
     */
    open val landingFragmentId: Int
        get() = R.id.nav_home_fragment

    /**
     * onCreate runs before the app's other code, so logging and Prefs are ready before
     * initApplication is called.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }

    /**
     * Release builds overwrite the stored OMS base URL on every call, while test releases write
     * omsUrl only if no URL is stored yet, so an existing value survives.
     */
    fun initApplication(omsUrl: String, configuration: LocalConfiguration) {
        StoreKey.BUILD_VERSION.putString(configuration.build.version)
        StoreKey.BUILD_VERSION_CODE.putString(configuration.build.code.toString())
        StoreKey.BUILD_DATE_TIME.putString(configuration.build.dateTime)
        if (!configuration.isTestRelease) {
            StoreKey.OMS_BASE_URL.putString(omsUrl)
        } else {
            if (!StoreKey.OMS_BASE_URL.exists()) {
                StoreKey.OMS_BASE_URL.putString(omsUrl)
            }
        }

        initDeviceId()
        // Adult content is switched off again on each initialization, whatever was stored before.
        StoreKey.PREFS_ADULT_CONTENT.putBoolean(false)
        StoreKey.OMS_CLIENT_IDENTIFIER.putString(packageName)
        // From here on, SharedManager.local supplies the flags the navigation helpers read, such
        // as uiHomeMenuScreen and hasLandingPage.
        SharedManager.local = configuration
        setDefaultSettings()
        RemindersManager.resetReminders(this)
    }

    /**
     * The default completes at once with an empty string; subclasses that handle requests override
     * this.
     */
    open fun processRequest(activity: AppCompatActivity?, extras: Bundle, completion: SharedCallback<String>) {
        completion.onCallback("")
    }

    @Synchronized
    open fun stopChannelDecrypt() {
    }

    /**
     * Ratio is P2P / (HTTP + P2P); for example, 300 HTTP and 100 P2P give 0.25, logged as "P2P
     * Ratio: 25%". A zero total gives 0% rather than dividing by zero.
     */
    private fun refreshRatio() {
        val ratio = if (totalHttpDownloaded + totalP2pDownloaded == 0.0) 0.0 else
            totalP2pDownloaded / (totalHttpDownloaded + totalP2pDownloaded)
        val ratioStr = String.format("P2P Ratio: %.0f%%", ratio * 100)
        Timber.v("refreshRatio: %s", ratioStr)
    }

    /**
     * The device id is read from SYVERIA_DEVICE_ID, so call this after that key has been stored.
     */
    fun initAnalytics(url: String, key: String) {
        // Developer-supplied id mode makes analytics use the stored SYVERIA_DEVICE_ID value
        // instead of generating its own.
        val config = CountlyConfig(
            this,
            key,
            url
        )
            .setIdMode(DeviceIdType.DEVELOPER_SUPPLIED)
            .setDeviceId(StoreKey.SYVERIA_DEVICE_ID.asString())
            .setLoggingEnabled(false)
            .enableCrashReporting()
            .setViewTracking(false)
            .enableCrashReporting()
            .setTrackOrientationChanges(false)
            .setRemoteConfigAutomaticDownload(true) {
            }
            .setRecordAppStartTime(true)
            .setEnableAttribution(true)
            .setUserProperties(HashMap())
        // If sharedInstance() returns null, the safe call skips initialization without any error.
        Countly.sharedInstance()?.init(config)
    }

    /**
     * Returns the internal list itself behind a read-only type, so later adds and removes are
     * visible to callers holding it.
     */
    fun casOmsListeners(): List<CasOmsListener> {
        return casOmsListeners
    }

    /**
     * Listeners are compared with equals, so adding one already present does nothing.
     */
    fun addCasOmsListener(listener: CasOmsListener) {
        if (casOmsListeners.contains(listener)) {
            return
        }
        casOmsListeners.add(listener)
    }

    fun removeCasOmsListener(listener: CasOmsListener) {
        if (casOmsListeners.contains(listener)) {
            casOmsListeners.remove(listener)
        }
    }

    /**
     * By default the block message is shown on the player view; a null view means nothing happens.
     */
    open fun mediaNotSubscribe(videoView: SecureVideoView?, message: BlockMessage) {
        videoView?.showBlockView(message)
    }

    /**
     * Lookup order: the sysfs file for eth0, then the eth0 interface through NetworkInterface,
     * then wlan0 only when wifi is true. If all of these fail, the result is an empty string. Text
     * read from the file is returned as written, while the fallbacks produce uppercase hex.
     */
    fun deviceMacAddress(wifi: Boolean = false): String {
        // Try eth0
        var macStr = try {
            val fileInputStream = FileInputStream("/sys/class/net/eth0/address")
            val inputStreamReader = InputStreamReader(fileInputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            // use closes the reader chain after the first line is read; a missing or unreadable
            // file falls to the catch and yields an empty string.
            bufferedReader.use { it.readLine() }
        } catch (e: Exception) {
            ""
        }
        if (macStr.isEmpty()) {
            macStr = getMacAddress()
        }
        if (macStr.isEmpty() && wifi) macStr = getWifiMacAddress()
        return macStr
    }


    /**
     * Each byte becomes two uppercase hex digits followed by a colon; for example, bytes 0x0A and
     * 0xAB give "0A:AB:", and the last colon is then removed. Any exception, or an eth0 entry
     * without a hardware address, leaves the result empty.
     */
    private fun getMacAddress(): String {
        var macStr = ""
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.name.equals("eth0", ignoreCase = true)) {
                    val macBytes = nif.hardwareAddress ?: return macStr
                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        res1.append(String.format("%02X:", b))
                    }
                    if (res1.isNotEmpty()) {
                        res1.deleteCharAt(res1.length - 1)
                    }
                    macStr = res1.toString()
                }
            }
        } catch (ex: java.lang.Exception) {
        }
        return macStr
    }

    /**
     * Same formatting as getMacAddress, but for wlan0, returning at the first matching interface
     * and giving an empty string on any failure.
     */
    private fun getWifiMacAddress(): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.name.equals("wlan0", ignoreCase = true)) {
                    val macBytes = nif.hardwareAddress ?: return ""
                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        res1.append(String.format("%02X:", b))
                    }
                    if (res1.isNotEmpty()) {
                        res1.deleteCharAt(res1.length - 1)
                    }

                    return res1.toString()
                }
            }
        } catch (ex: java.lang.Exception) {
        }

        return ""
    }

    /**
     * The default finds no fragment; subclasses that track fragments override this.
     */
    open fun findFragment(tag: String): Fragment? {
        return null
    }

    /**
     * Reads the configuration.json asset as text, and Gson maps it into AppDesignConfiguration
     * through a TypeToken for that type.
     */
    fun appDesignConfiguration(): AppDesignConfiguration {
        val assetsUtil = AssetsUtil()
        val jsonConfig = assetsUtil.readJsonFromAsset(this, "configuration.json")
        val gson = Gson()
        val type = object : TypeToken<AppDesignConfiguration>() {}.type
        return gson.fromJson(jsonConfig, type)
    }

    fun peerSetPlayerInterface() {
    }

    fun peerEngineParseStreamUrl(url: String) {
    }

    fun peerEngineStop() {
    }

    /**
     * The default does nothing with the engine, URL or callback; subclasses that decrypt channels
     * override it.
     */
    open fun startChannelDecrypt(
        engineType: EngineType,
        inputUrl: String,
        callback: NativeCallback
    ) {
    }
}
