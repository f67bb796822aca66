/*
 * Keeps the SDK's process-wide state in one singleton: the OMS configuration, the signed-in user,
 * the channel list and ad models. It also builds Retrofit services from the API URLs in that
 * configuration. initialSynchronization first fetches the configuration through
 * syncCasConfiguration, which stores it, and then runs the EPG repository steps one after another;
 * refreshCasChannelData reruns that chain once three hours have passed since the last completed
 * run. Account and profile data are written to StoreKey storage as JSON and read back from it, and
 * channel visibility is worked out from that profile, the stored content languages, the cache's
 * adult flag and the configuration's content ratings.
 */
package com.syveria.android.sdk

import android.content.Context

import com.google.gson.Gson
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.configuration.CacheDataModel
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.configuration.LocalCallbackListener
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.AppConfiguration
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.network.OkHttpClientManager
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.DefaultHeaderInterceptor
import com.syveria.android.sdk.network.header.MediaOmsHeaderInterceptor
import com.syveria.android.sdk.player.NativeMediaPlayer
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.WebPlayerModule
import com.syveria.android.sdk.player.engine.EngineType
import com.syveria.android.sdk.player.exo.ExoplayerModule
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.repo.EpgRepository
import com.syveria.android.sdk.utils.DeviceInfo
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkService
import com.syveria.android.sdk.viewmodel.repository.MediaNetworkRepository
import com.syveria.android.sdk.viewmodel.repository.MediaNetworkService
import com.squareup.moshi.Moshi

import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import timber.log.Timber

object SharedManager {
    /**
     * Reset by clearCache at the end of a successful sync; its adult flag decides whether adult
     * channels pass safeChannels.
     */
    val cache: CacheDataModel = CacheDataModel()
    /**
     * Starts at the time the object is first loaded, so the first periodic refresh waits three
     * hours from then; it moves forward only when a refresh completes.
     */
    var casLastRefreshAt = Date()

    val adModels: MutableList<AdDataModel> = mutableListOf()

    /**
     * Replaced as a whole by setChannels; channelAll hands out this same list object, so callers
     * see later replacements and can change it.
     */
    private val channels: MutableList<EpgChannel> = mutableListOf()
    val channelCategories: MutableList<EpgChannelCategory> = mutableListOf()
    val channelProgrammeGuide: MutableList<EpgChannelProgram> = mutableListOf()

    /**
     * Null until the first successful syncCasConfiguration, so before that the endpoint builders
     * return null and the hasXService checks return false.
     */
    internal var omsConfiguration: OmsConfiguration? = null
    private var appConfiguration: AppConfiguration? = null
    /**
     * Held only in memory; onAuthorized also writes a JSON copy to AUTH_ACCOUNT.
     */
    private var authUser: User? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var local: LocalConfiguration
    var listeners: LocalCallbackListener? = null

    /**
     * Each call builds a new Moshi, client and service; the result is null when there is no
     * configuration or no VOD API URL. The client comes from the shared OkHttp client via
     * newBuilder, so it keeps that client's settings and adds the media header interceptor.
     * Retrofit's baseUrl throws IllegalArgumentException for a URL it cannot parse.
     */
    fun mediaEndpoint(): MediaNetworkService? {
        val moshi: Moshi = Moshi.Builder().add(Date::class.java, MoshiDateAdapterFactory()).build()

        val vodUrl = safeOmsConfiguration()?.vodOms?.apiUrl ?: return null
        val defaultInterceptor = MediaOmsHeaderInterceptor()
        val client = OkHttpClientManager.okHttpClient.newBuilder()
            .addInterceptor(defaultInterceptor)
            .build()

        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(vodUrl)
            .client(client)
            .build()
            .create(MediaNetworkService::class.java)
    }

    private fun mediaEndpointLogger(message: String) {
        Timber.tag("OkHttp").v(message)
    }

    /**
     * Null passes straight through, so callers must handle a missing VOD service.
     */
    fun mediaNetworkRepository(): MediaNetworkRepository? {
        val service = mediaEndpoint()
        return if (service != null) {
            MediaNetworkRepository(service)
        } else null
    }

    /**
     * Built the same way as mediaEndpoint, but it reads the catchup URL and adds
     * DefaultHeaderInterceptor instead of the media header interceptor.
     */
    fun catchEndpoint(): CatchupNetworkService? {
        val moshi: Moshi = Moshi.Builder().add(Date::class.java, MoshiDateAdapterFactory()).build()

        val vodUrl = safeOmsConfiguration()?.catchupOms?.apiUrl ?: return null
        val client = OkHttpClientManager.okHttpClient.newBuilder()
            .addInterceptor(DefaultHeaderInterceptor())
            .build()

        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(vodUrl)
            .client(client)
            .build()
            .create(CatchupNetworkService::class.java)
    }

    private fun catchEndpointLogger(message: String) {
        Timber.tag("OkHttp").v(message)
    }

    fun safeOmsConfiguration() = omsConfiguration
    /**
     * Reads the configuration held by CasApplication.context, not the private appConfiguration
     * field above.
     */
    fun safeAppConfiguration() = CasApplication.context.appConfiguration

    fun initialSynchronization(listener: ProgressListener) {
        // The trace name must match the one passed to endTrace below, or the trace is never
        // closed.
        Countly.sharedInstance()?.apm()?.startTrace("init-synchronization")

        // Each step starts only after the previous one succeeds: categories, then channels, then
        // the guide. Progress goes 10, 20, 40 and then 100. The first error, the configuration's
        // included, goes to onError and stops the chain, and the trace is ended only on success.
        syncCasConfiguration(listener::onError) { _ ->
            val repository = EpgRepository()
            // Runs only after the configuration arrives, so a configuration failure reaches
            // onError without onTaskStart ever being called.
            listener.onTaskStart()
            listener.onTaskProgressUpdate(10)
            repository.syncCategories { throwable ->
                if (throwable != null) {
                    listener.onError(throwable)
                    return@syncCategories
                }

                listener.onTaskProgressUpdate(20)
                repository.syncChannels { throwables ->
                    if (throwables != null) {
                        listener.onError(throwables)
                        return@syncChannels
                    }

                    listener.onTaskProgressUpdate(40)
                    repository.syncChannelGuide { epgThrowable ->
                        if (epgThrowable != null) {
                            listener.onError(epgThrowable)
                            return@syncChannelGuide
                        }

                        listener.onTaskProgressUpdate(100)
                        // Its result is ignored, and completion does not wait for the ads to load.
                        repository.preloadAds { }
                        clearCache()

                        Countly.sharedInstance()?.apm()?.endTrace("init-synchronization", LinkedHashMap())
                        listener.onTaskComplete()
                    }
                }
            }
        }
    }

    /**
     * The default onError does nothing, so a caller that passes no handler gets no signal when the
     * request fails or returns an empty body.
     */
    fun syncCasConfiguration(onError: (Throwable) -> Unit = {}, callback: SharedCallback<OmsConfiguration>) {
        OmsManager.omsConfiguration(object : Callback<OmsConfiguration> {
            override fun onFailure(call: Call<OmsConfiguration>, t: Throwable) {
                t.printStackTrace()
                onError(t)
            }

            override fun onResponse(
                call: Call<OmsConfiguration>,
                response: Response<OmsConfiguration>
            ) {
                response.body()?.let {
                    // The configuration is stored before the callback runs, so the sync steps it
                    // starts can read it. On failure or an empty body only onError runs.
                    SharedManager.omsConfiguration = it
                    // The operator's first payment method is how VOD titles are bought (detail
                    // screen: GPAY opens the purchase screen).
                    StoreKey.OMS_PURCHASE_OPTIONS.putString(it.payments?.firstOrNull()?.code.orEmpty())
                    callback.onCallback(it)
                } ?: onError(HttpException(response))
            }
        })
    }

    /**
     * Fetches the app configuration again (MQTT SYNC_APP) and keeps it where the app reads it.
     */
    fun syncAppConfiguration(appPackage: String, callback: SharedCallback<AppConfiguration>) {
        // Unlike syncCasConfiguration, a failure is only printed and an empty body is dropped, so
        // the callback never runs in those cases.
        OmsManager.appConfiguration(appPackage, DeviceInfo().deviceModel, object : Callback<AppConfiguration> {
            override fun onFailure(call: Call<AppConfiguration>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<AppConfiguration>, response: Response<AppConfiguration>) {
                response.body()?.let {
                    CasApplication.context.setAppConfiguration(it)
                    callback.onCallback(it)
                }
            }
        })
    }

    /**
     * The chain runs only when more than three hours have passed. For example, with the last
     * refresh at 09:00, a call at exactly 12:00 does nothing and one at 12:00:01 starts a sync. A
     * failed run leaves the timestamp unchanged, so the next call tries again.
     */
    fun refreshCasChannelData() {
        val diff = Date().time - casLastRefreshAt.time
        val threeHoursMs = TimeUnit.HOURS.toMillis(3)
        if (diff > threeHoursMs) {
            Timber.v("CasOmsPeriodicRefreshJob started.")

            // Only completion and error are overridden, so ProgressListener must supply default
            // bodies for the start and progress callbacks.
            initialSynchronization(object : ProgressListener {
                override fun onTaskComplete() {
                    Timber.v("CasOmsPeriodicRefreshJob finished.")
                    casLastRefreshAt = Date()
                }

                override fun onError(throwable: Throwable) {
                    Timber.v("CasOmsPeriodicRefreshJob failure.")
                }
            })
        }
    }

    fun authAccount(): User? = authUser
    /**
     * Passing null clears only the in-memory user; the stored account and content profile stay.
     */
    fun onAuthorized(authUser: User? = null) {
        SharedManager.authUser = authUser
        if (authUser == null) return

        StoreKey.AUTH_ACCOUNT.putString(Gson().toJson(authUser))
        // The default profile is saved only when none is stored, so a profile saved earlier
        // through updateAccountProfile survives a new login. If no profile is marked default,
        // nothing is stored.
        if (!StoreKey.AUTH_CONTENT_PROFILE.exists()) {
            authUser.profiles?.firstOrNull { it.default }?.let {
                StoreKey.AUTH_CONTENT_PROFILE.putString(Gson().toJson(it))
            }
        }
    }

    fun sharedDeviceId(): String {
        return authUser?.username ?: ""
    }

    /**
     * Checks only the stored token and not authUser, so it can be true while authAccount() returns
     * null.
     */
    fun isAuthorised() = StoreKey.AUTH_ACCESS_TOKEN.exists() && StoreKey.AUTH_ACCESS_TOKEN.asString().isNotEmpty()

    /**
     * The token is not checked here; callers should check isAuthorised first.
     */
    fun authenticationToken(): String {
        return "Bearer ${StoreKey.AUTH_ACCESS_TOKEN.asString()}"
    }

    fun updateAccountProfile(model: AccountProfileModel) {
        // Written with Gson but read with Moshi in authContentProfile, so the JSON field names
        // must suit both libraries.
        StoreKey.AUTH_CONTENT_PROFILE.putString(Gson().toJson(model))
    }

    fun authContentProfile(): AccountProfileModel? {
        if (!StoreKey.AUTH_CONTENT_PROFILE.exists()) {
            return null
        }

        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(AccountProfileModel::class.java).lenient()
        // A malformed stored string makes Moshi throw instead of returning null.
        return jsonAdapter.fromJson(StoreKey.AUTH_CONTENT_PROFILE.asString())
    }

    /**
     * Returns true only when a PIN is set, a profile is stored, the profile's rating code matches
     * a configured rating, and restriction is greater than that rating's restrict. With restrict
     * 12, a restriction of 16 gives true and 12 gives false.
     */
    fun authProfileRestricted(restriction: Int): Boolean {
        val profileRating = SharedManager.authContentProfile()?.contentRating
        val configurationRating = SharedManager.omsConfiguration?.contentRatings?.firstOrNull {
            it.code == profileRating
        }

        return StoreKey.PREFS_PROFILE_SECRET_PIN.exists() && StoreKey.AUTH_CONTENT_PROFILE.exists() && configurationRating != null && restriction > configurationRating.restrict
    }

    /**
     * Returns a new list of top-level categories; an isVisible of null counts as hidden.
     */
    fun safeCategories(): MutableList<EpgChannelCategory> {
        return channelCategories.filter {
            it.parentId == null && it.isVisible == true
        }.toMutableList()
    }

    fun setChannels(channels: MutableList<EpgChannel>) {
        SharedManager.channels.clear()
        SharedManager.channels.addAll(channels)
    }

    fun channelAll() = channels
    fun safeChannels(): MutableList<EpgChannel> {
        val profile = SharedManager.authContentProfile()

        // A stored value of " en, fr ,," becomes {en, fr}. An empty set turns the language check
        // off, and channels with no language always pass it.
        val contentLanguages =
            StoreKey.PREFS_CONTENT_LANGUAGES.asString().split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        // Branches are checked in order and the first match decides. Channels whose meta has
        // playback set are always kept and skip the language, region, rating and adult checks.
        return channels.asSequence()
            .filter {
                if (it.meta?.playback == true) {
                    true
                } else if (contentLanguages.isNotEmpty() && it.language != null && !contentLanguages.contains(it.language)) {
                    false
                } else if (
                    CasApplication.context.properties().casModule == CasModule.ATSC
                    && authAccount()?.stbDevice?.geoRegion?.division == "HP"
                    && it.meta?.geoRegion == "LP") {
                    // Channel meta LP is hidden for an account device with division HP, and only
                    // under the ATSC module.
                    false
                } else if (profile?.contentRating != null && omsConfiguration?.contentRatings?.firstOrNull { r -> r.code == profile.contentRating }?.restrict != null && it.contentRating != null && (it.contentRating == null || (it.contentRating!! > omsConfiguration?.contentRatings?.firstOrNull { r -> r.code == profile.contentRating }!!.restrict))) {
                    false
                } else {
                    // An adult flag of null counts as not adult, so only channels marked adult
                    // depend on cache.adult.
                    cache.adult || it.adult != true
                }
            }
            .toMutableList()
    }

    fun hasPaymentSupport(): Boolean {
        return (safeOmsConfiguration()?.payments?.size ?: 0) > 0
    }

    fun hasVodService(): Boolean {
        // The prefix check accepts both http and https URLs; a missing configuration or URL gives
        // false.
        return safeOmsConfiguration()?.vodOms?.apiUrl?.startsWith("http") == true
    }

    fun hasAdService(): Boolean {
        return safeOmsConfiguration()?.adsOms?.apiUrl?.startsWith("http") == true
    }

    fun hasCatchupService(): Boolean {
        return safeOmsConfiguration()?.catchupOms?.apiUrl != null && safeOmsConfiguration()?.catchupOms?.apiUrl?.startsWith("http") ?: false
    }

    fun udpEncryption(): Boolean {
        return CasApplication.context.appConfiguration?.meta?.udpEncryption ?: false
    }

    fun udpxyEncryption(): Boolean {
        return CasApplication.context.appConfiguration?.meta?.udpxyEncryption ?: false
    }

    /**
     * Returns true if either the UDP or the udpxy flag is on; missing meta counts as off for both.
     */
    fun isPlayerEncryption(): Boolean {
        return udpxyEncryption() || udpEncryption()
    }

    /**
     * Only "vlc" and "media_player" select other engines; any other value, including a missing
     * one, gives EXO_PLAYER. The comparison is case-sensitive.
     */
    fun playerType(): EngineType {
        val type = CasApplication.context.appConfiguration?.meta?.playerType

        return if (type == "vlc") {
            EngineType.VLC
        } else if (type == "media_player") {
            EngineType.MEDIA_PLAYER
        } else {
            EngineType.EXO_PLAYER
        }
    }

    fun playerLatency(): PlayerLatency {
        val type = CasApplication.context.appConfiguration?.meta?.playerLatency
        // A missing or unknown latency value falls back to NORMAL when findLatency returns null.
        return PlayerLatency.findLatency(type) ?: PlayerLatency.NORMAL
    }

    /**
     * The VLC engine is loaded by reflection, so it need not be on the classpath. A missing class
     * or constructor throws and falls back to ExoplayerModule. A class that loads but is not a
     * PlayerEngine makes the cast give null, which is why the return type is nullable.
     */
    fun preparePlayerEngine(context: Context): PlayerEngine? {
        try {
            return when {
                playerType() == EngineType.VLC -> {
                    val clazz = Class.forName("me.aap.fermata.engine.vlc.VlcPlayer")
                    val constructor = clazz.getConstructor(Context::class.java)
                    constructor.newInstance(context) as? PlayerEngine
                }
                playerType() == EngineType.MEDIA_PLAYER -> {
                    NativeMediaPlayer(context)
                }
                playerType() == EngineType.WEB -> {
                    WebPlayerModule(context)
                }
                else -> {
                    ExoplayerModule(context)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return ExoplayerModule(context)
        }
    }

    /**
     * Called after each successful sync, so cached data is rebuilt after every refresh.
     */
    fun clearCache() {
        cache.resetCache()
    }
}
