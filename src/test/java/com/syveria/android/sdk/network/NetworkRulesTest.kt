/*
 * Calls OmsManager against the backend started once for the class and checks the answers, error
 * bodies, date handling and request headers the app relies on. Before each test the default time
 * zone moves to Asia/Kolkata and the OMS base URL is pointed back at the backend; after each test
 * the zone saved when the instance was built is restored. The asynchronous Retrofit calls become
 * plain results through answer, and signIn stores a fresh access token for the calls that need
 * one.
 */
package com.syveria.android.sdk.network

import android.os.Looper
import com.drarelia.syveria.prodtv.AppDriver
import com.squareup.moshi.JsonDataException
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AppConfiguration
import com.syveria.android.sdk.model.CatchupOms
import com.syveria.android.sdk.model.CurrencyModel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.VodOmsModel
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.request.DeviceRequest
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.toUtc
import java.net.InetSocketAddress
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The rules the network jobs rest on: how error bodies are read, how dates cross the wire, and
 * which headers the interceptors hand to the servers.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {

    private val zone = TimeZone.getDefault()

    @Before
    fun pointAtTheBackend() {
        // Dates must not depend on the device's zone: test in one far from UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        // The header test moves the OMS URL to its own server, so each test sets it back and
        // rebuilds the service first.
        StoreKey.OMS_BASE_URL.putString(backend)
        OmsManager.reinitService()
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private val deviceId get() = StoreKey.SYVERIA_DEVICE_ID.asString()
    private val device get() = DeviceRequest("android-box", "IPTV", "Box", null, deviceId, "Living room", "14", "Android")

    private fun login(id: String, password: String) =
        LoginRequest(deviceId, "IPTV", 5735, "5.7.35", password = password, device = device).apply { identifier = id }

    /** Sends one call through [enqueue] and gives its answer, which Retrofit posts to the main looper. */
    private fun <T> answer(enqueue: (Callback<T>) -> Unit): Response<T> {
        val done = CountDownLatch(1)
        var response: Response<T>? = null
        var failure: Throwable? = null
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, answer: Response<T>) {
                response = answer
                done.countDown()
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                failure = t
                done.countDown()
            }
        })
        // Polls in 10 ms steps, idling the main looper each time so the posted callback can run;
        // after 15 s the check throws "no answer".
        val deadline = System.currentTimeMillis() + 15_000
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            check(System.currentTimeMillis() < deadline) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A network failure is rethrown to the test; otherwise onResponse has run and response is
        // set.
        failure?.let { throw it }
        return response!!
    }

    private fun signIn() {
        val auth = answer<AuthResponse> { OmsManager.authLogin(login("demo", "demo1234"), it) }.body()!!
        // The header test shows the stored token being sent as the bearer on OMS calls.
        StoreKey.AUTH_ACCESS_TOKEN.putString(auth.accessToken!!)
    }

    @Test
    fun errorBodiesGiveTheCodeAndDataTheAppActsOn() {
        // The family account is at its device limit: the error carries that code and, in data, the
        // username and the one registered device.
        val limit = answer<AuthResponse> { OmsManager.authLogin(login("family", "family1234"), it) }
        val limitError = limit.errorBody()!!.string().toApiError(limit.code())!!
        assertEquals(ErrorCodes.ERROR_DEVICE_LIMIT.code, limitError.errorCode)
        assertEquals("family", limitError.data!!.get("username").asString)
        assertEquals(1, limitError.data!!.getAsJsonArray("devices").size())

        // An unknown token makes the refresh fail with an error body that isUnauthorised accepts
        // for the status returned.
        StoreKey.AUTH_ACCESS_TOKEN.putString("expired")
        val refresh = answer<AuthResponse> {
            OmsManager.authTokenRefresh(SignInRequest(deviceId, "IPTV", 5735, "5.7.35", device = device), it)
        }
        assertTrue(refresh.errorBody()!!.string().toApiError(refresh.code())!!.isUnauthorised(refresh.code()))
    }

    @Test
    fun signedInCallsCarryTheIssuedToken() {
        signIn()
        val refreshed = answer<AuthResponse> {
            OmsManager.authTokenRefresh(SignInRequest(deviceId, "IPTV", 5735, "5.7.35", device = device), it)
        }
        assertEquals("demo", refreshed.body()!!.auth!!.username)

        // Channel 3 answers with SUBSCRIPTION_EXPIRED inside a normal body, while channel 1 has no
        // error code and a play URL on the backend's own address.
        val premium = answer<ChannelPlayResponse> { OmsManager.channelPlayContent("3", mapOf("refresh" to "true"), it) }
        assertEquals(ErrorCodes.SUBSCRIPTION_EXPIRED.code, premium.body()!!.errorCode)
        val news = answer<ChannelPlayResponse> { OmsManager.channelPlayContent("1", mapOf("refresh" to "true"), it) }
        assertNull(news.body()!!.errorCode)
        assertTrue(news.body()!!.data!!.channelPlayUrl!!.startsWith(backend))
    }

    @Test
    fun datesCrossTheWireInUtc() {
        val adapter = MoshiDateAdapterFactory()
        // 1709296496789 ms is 12:34:56.789 UTC; in Kolkata (UTC+5:30) that is 18:04:56.789 local,
        // yet the JSON keeps the Z time, and reading it back gives the same instant.
        assertEquals("\"2024-03-01T12:34:56.789Z\"", adapter.toJson(Date(1709296496789L)))
        assertEquals(Date(1709296496789L), adapter.fromJson("\"2024-03-01T12:34:56.789Z\""))
        // JSON null reads as null; a date in any other format throws JsonDataException.
        assertNull(adapter.fromJson("null"))
        assertTrue(runCatching { adapter.fromJson("\"01/03/2024\"") }.exceptionOrNull() is JsonDataException)

        // The guide asked for from now on (as EpgRepository asks) starts, for each channel, with
        // the programme on air.
        signIn()
        // The from value is the current time passed through toUtc and written with a literal Z,
        // the same form the adapter writes.
        val from = Date().toUtc().format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val guide = answer<List<EpgChannelProgram>> { OmsManager.channelProgrammeGuide(mapOf("from" to from), it) }.body()!!
        val onAir = guide.first { it.channelId == 1L }
        val now = Date()
        // The first channel-1 entry must have started no later than now and end after it.
        assertTrue("${onAir.startAt} - ${onAir.stopAt} at $now", !onAir.startAt.after(now) && onAir.stopAt.after(now))
    }

    @Test
    fun interceptorsSendTheDeviceIdentityAndEachServicesToken() {
        // The tenant comes from the configuration fetched at start-up, as LoadingFragment keeps it.
        val configuration = answer<AppConfiguration> { OmsManager.appConfiguration("com.drarelia.syveria.prodtv", "Box", it) }.body()!!
        CasApplication.context.setAppConfiguration(configuration)
        val seen = mutableMapOf<String, Headers>()
        // Port 0 lets the system pick a free port; each request's headers are recorded by path and
        // answered with status 200 and an empty JSON object.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                seen[exchange.requestURI.path] = exchange.requestHeaders
                val body = "{}".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            val base = "http://127.0.0.1:${server.address.port}/"
            StoreKey.OMS_BASE_URL.putString(base)
            OmsManager.reinitService()
            StoreKey.AUTH_ACCESS_TOKEN.putString("user-token")
            answer<BaseResponse> { OmsManager.logout(it) }
            // The VOD and catchup services take their base URLs and tokens from this
            // configuration, each under its own path prefix, so the recorded paths tell the three
            // services apart.
            SharedManager.omsConfiguration = OmsConfiguration(currency = CurrencyModel("$"), contentRatings = listOf(),
                vodOms = VodOmsModel(base + "vod/", "vod-token", false), catchupOms = CatchupOms(base + "catchup/", "catchup-token"))
            // The media endpoint's call is a suspend function, so runBlocking waits for it; the
            // catchup call is executed synchronously.
            runBlocking { SharedManager.mediaEndpoint()!!.hello(mapOf()) }
            SharedManager.catchEndpoint()!!.recordingScheduleCreate(mapOf())!!.execute()

            // The OMS call carries the user's token, the device id, the tenant from the fetched
            // configuration and the same identifier passed to appConfiguration.
            val oms = seen.getValue("/api/v8/auth/account/logout")
            assertEquals("Bearer user-token", oms.getFirst("Authorization"))
            assertEquals(deviceId, oms.getFirst("X-SyveRia-Id"))
            assertEquals(configuration.tenantId!!, oms.getFirst("X-Tenant-Id"))
            assertEquals("com.drarelia.syveria.prodtv", oms.getFirst("X-Client-Identifier"))
            // Each content service gets its own token in place of the user's, and the VOD call
            // still carries the device id.
            assertEquals("Bearer vod-token", seen.getValue("/vod/api/hello").getFirst("Authorization"))
            assertEquals(deviceId, seen.getValue("/vod/api/hello").getFirst("X-SyveRia-Id"))
            assertEquals("Bearer catchup-token", seen.getValue("/catchup/api/v3/recording-schedules").getFirst("Authorization"))
        } finally {
            server.stop(0)
            // Clearing the configuration keeps the local server's URLs and tokens from reaching
            // other tests.
            SharedManager.omsConfiguration = null
        }
    }

    companion object {
        /**
         * Set once for the class from startBackend's return value, and used both as the OMS base
         * URL and as the prefix expected in play URLs.
         */
        private lateinit var backend: String

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = AppDriver.startBackend()
        }
    }
}
