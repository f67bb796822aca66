package com.syveria.android.sdk.network

import com.squareup.moshi.JsonDataException
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.CatchupOms
import com.syveria.android.sdk.model.CurrencyModel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.VodOmsModel
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.StandInBackend.answer
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.request.DeviceRequest
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.Prefs
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.toUtc
import java.net.InetSocketAddress
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the network jobs rest on: how error bodies are read, how dates cross the wire, and
 * which headers the interceptors hand to the servers.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {

    private val zone = TimeZone.getDefault()

    @Before
    fun storeDevice() {
        // Dates must not depend on the device's zone: test in one far from UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        Prefs.Builder().setContext(RuntimeEnvironment.getApplication()).setUseDefaultSharedPreference(true).build()
        StoreKey.SYVERIA_DEVICE_ID.putString("test-box")
        StoreKey.OMS_CLIENT_IDENTIFIER.putString("com.drarelia.syveria.prodtv")
        StoreKey.OMS_BASE_URL.putString(backend)
        OmsManager.reinitService()
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private val device = DeviceRequest("android-box", "IPTV", "Box", null, "test-box", "Living room", "14", "Android")

    private fun login(id: String, password: String) =
        LoginRequest("test-box", "IPTV", 5735, "5.7.35", password = password, device = device).apply { identifier = id }

    private fun signIn() {
        val auth = answer<AuthResponse> { OmsManager.authLogin(login("demo", "demo1234"), it) }.body()!!
        StoreKey.AUTH_ACCESS_TOKEN.putString(auth.accessToken!!)
    }

    @Test
    fun errorBodiesGiveTheMessageAndCodeTheAppActsOn() {
        val wrong = answer<AuthResponse> { OmsManager.authLogin(login("demo", "nope"), it) }
        val wrongError = wrong.errorBody()!!.string().toApiError(wrong.code())!!
        assertEquals("These credentials do not match our records.", wrongError.message)
        assertFalse(wrongError.isUnauthorised(wrong.code()))

        val limit = answer<AuthResponse> { OmsManager.authLogin(login("family", "family1234"), it) }
        val limitError = limit.errorBody()!!.string().toApiError(limit.code())!!
        assertEquals(ErrorCodes.ERROR_DEVICE_LIMIT.code, limitError.errorCode)
        assertEquals("family", limitError.data!!.get("username").asString)
        assertEquals(1, limitError.data!!.getAsJsonArray("devices").size())

        StoreKey.AUTH_ACCESS_TOKEN.putString("expired")
        val refresh = answer<AuthResponse> {
            OmsManager.authTokenRefresh(SignInRequest("test-box", "IPTV", 5735, "5.7.35", device = device), it)
        }
        assertTrue(refresh.errorBody()!!.string().toApiError(refresh.code())!!.isUnauthorised(refresh.code()))

        signIn()
        val missing = answer<ChannelPlayResponse> { OmsManager.channelPlayContent("999", mapOf(), it) }
        assertEquals("Channel not found.", missing.errorBody()!!.string().toApiError(missing.code())!!.message)
    }

    @Test
    fun signedInCallsCarryTheIssuedToken() {
        signIn()
        val refreshed = answer<AuthResponse> {
            OmsManager.authTokenRefresh(SignInRequest("test-box", "IPTV", 5735, "5.7.35", device = device), it)
        }
        assertEquals("demo", refreshed.body()!!.auth!!.username)

        val premium = answer<ChannelPlayResponse> { OmsManager.channelPlayContent("3", mapOf("refresh" to "true"), it) }
        assertEquals(ErrorCodes.SUBSCRIPTION_EXPIRED.code, premium.body()!!.errorCode)
        val news = answer<ChannelPlayResponse> { OmsManager.channelPlayContent("1", mapOf("refresh" to "true"), it) }
        assertNull(news.body()!!.errorCode)
        assertTrue(news.body()!!.data!!.channelPlayUrl!!.startsWith(backend))
    }

    @Test
    fun datesCrossTheWireInUtc() {
        val adapter = MoshiDateAdapterFactory()
        assertEquals("\"2024-03-01T12:34:56.789Z\"", adapter.toJson(Date(1709296496789L)))
        assertEquals(Date(1709296496789L), adapter.fromJson("\"2024-03-01T12:34:56.789Z\""))
        assertNull(adapter.fromJson("null"))
        assertTrue(runCatching { adapter.fromJson("\"01/03/2024\"") }.exceptionOrNull() is JsonDataException)

        // The guide asked for from now on (as EpgRepository asks) starts, for each channel, with
        // the programme on air.
        signIn()
        val from = Date().toUtc().format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val guide = answer<List<EpgChannelProgram>> { OmsManager.channelProgrammeGuide(mapOf("from" to from), it) }.body()!!
        val onAir = guide.first { it.channelId == 1L }
        val now = Date()
        assertTrue("${onAir.startAt} - ${onAir.stopAt} at $now", !onAir.startAt.after(now) && onAir.stopAt.after(now))
    }

    @Test
    fun interceptorsSendTheDeviceIdentityAndEachServicesToken() {
        val seen = mutableMapOf<String, Headers>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                seen[exchange.requestURI.path] = exchange.requestHeaders
                val body = (if (exchange.requestURI.path.endsWith("channels")) "[]" else "{}").toByteArray()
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
            SharedManager.omsConfiguration = OmsConfiguration(currency = CurrencyModel("$"), contentRatings = listOf(),
                vodOms = VodOmsModel(base + "vod/", "vod-token", false), catchupOms = CatchupOms(base + "catchup/", "catchup-token"))
            runBlocking { SharedManager.mediaEndpoint()!!.hello(mapOf()) }
            SharedManager.catchEndpoint()!!.channels(mapOf())!!.execute()

            val oms = seen.getValue("/api/v8/auth/account/logout")
            assertEquals("Bearer user-token", oms.getFirst("Authorization"))
            assertEquals("test-box", oms.getFirst("X-SyveRia-Id"))
            assertEquals("com.drarelia.syveria.prodtv", oms.getFirst("X-Client-Identifier"))
            assertEquals("Bearer vod-token", seen.getValue("/vod/api/hello").getFirst("Authorization"))
            assertEquals("test-box", seen.getValue("/vod/api/hello").getFirst("X-SyveRia-Id"))
            assertEquals("Bearer catchup-token", seen.getValue("/catchup/api/v3/channels").getFirst("Authorization"))
        } finally {
            server.stop(0)
            SharedManager.omsConfiguration = null
        }
    }

    companion object {
        private lateinit var backend: String

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = StandInBackend.stop()
    }
}
