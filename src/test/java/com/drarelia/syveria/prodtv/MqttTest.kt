/*
 * Checks how a signed-in box reacts to operator messages sent with app.push. The optional second
 * argument is the box serial the message is sent to. Each test first calls connected(), which
 * signs in and waits for the connection indicator to become the green dot. It then pushes JSON and
 * waits for visible texts, the destination, SDK data or the backend's request log to change. The
 * request log is read as a JSON list from the "requests" path under the syveria.oms.url property.
 */
package com.drarelia.syveria.prodtv

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.activity.HomeActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.net.URL

/** Operator pushes over the MQTT broker, as the signed-in box (demo, CAS serial SN-0001) gets them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class MqttTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    private val app = AppDriver()

    /** Signs in and waits until the box shows that it is on the broker with its topics. */
    private fun connected(user: String = "demo") {
        app.start()
        val logIn = app.activity.getString(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        app.enter("inputCustomerID", user)
        app.enter("inputPassword", "${user}1234")
        app.click(logIn)
        // Fails with "not connected" if the indicator never turns green within waitUntil's default
        // time.
        assertTrue("not connected", app.waitUntil { online() })
    }

    private fun online(): Boolean {
        // A missing binding or drawable counts as offline instead of throwing, so waitUntil keeps
        // polling.
        val indicator = (app.activity as HomeActivity).binding?.connectionIndicator?.drawable ?: return false
        // Robolectric's shadow records which resource a drawable was created from, which tells the
        // green dot from other states.
        return shadowOf(indicator).createdFromResId == com.syveria.android.tv.R.drawable.green_dot
    }

    private fun open(destination: Int, args: android.os.Bundle) {
        (app.activity as HomeActivity).navigationController().navigate(destination, args)
        app.settle()
    }

    /**
     * Matches any visible text that contains the words, not only equal texts.
     */
    private fun shows(text: String) = app.waitUntil { app.texts().any { text in it } }

    /**
     * Counts exact "METHOD /path" matches, so repeated calls are counted one by one.
     */
    private fun requests(path: String) =
        JSONArray(URL(System.getProperty("syveria.oms.url") + "requests").readText()).let { all ->
            (0 until all.length()).count { all.getString(it) == path }
        }

    @Test
    fun connectsOnStartAndShowsPushNotification() {
        connected()
        app.push("""{"TYPE": "PUSH_NOTIFICATION", "message": "Maintenance tonight"}""", "SN-0001")
        assertTrue(shows("Maintenance tonight"))
        // A later notification stays its own 7 s, whatever time the earlier one had left.
        app.waitUntil(5000) { false }
        app.push("""{"TYPE": "PUSH_NOTIFICATION", "message": "Back online"}""", "SN-0001")
        assertTrue(shows("Back online"))
        // About 8 s after the first push and 3 s after the second, the second must still be on
        // screen.
        app.waitUntil(3000) { false }
        assertTrue(app.texts().toString(), "Back online" in app.texts())
    }

    @Test
    fun fingerprintAndTickerShowAndComeBackAfterRestart() {
        // Frames come at the pace of the clock, so the ticker scrolls for as long as on a screen.
        ShadowChoreographer.setPaused(true)
        connected()
        app.push("""{"TYPE": "MQTT_CHANNEL_FINGERPRINT", "DATA": {"emm_id": "1", "command": "FINGERPRINT",
            "domain": "ALL", "content_message": "FP-7731", "repeat_count": 1, "timing_display_duration": 60000}}""")
        assertTrue(shows("FP-7731"))
        app.push("""{"TYPE": "MQTT_CHANNEL_OSD", "DATA": {"emm_id": "3", "command": "OSDTEXT", "domain": "ALL",
            "text": "Service notice", "timing_display_duration": 60000}}""")
        assertTrue(shows("Service notice"))
        app.push("""{"TYPE": "MQTT_CHANNEL_OSD", "DATA": {"emm_id": "2", "command": "OSDSCROLL", "domain": "ALL",
            "text": "Storm warning", "repeat_count": 5, "timing_display_duration": 10000, "timing_duration_off": 1000}}""")
        assertTrue(shows("Storm warning"))
        // The push state must survive a restart: the test waits to be online again, then looks for
        // the ticker.
        app.restart()
        assertTrue(app.waitUntil { online() })
        assertTrue(shows("Storm warning"))
    }

    @Test
    fun logoutForThisBoxSignsOut() {
        connected()
        // The device_id is taken from the stored id of this box, which is what makes the logout
        // apply here.
        app.push("""{"TYPE": "LOGOUT", "device_id": "${StoreKey.SYVERIA_DEVICE_ID.asString()}", "message": "Signed out by the operator"}""")
        assertTrue(app.waitUntil { app.destination() == "nav_welcome" })
        // Signing out removes the stored access token, not just the screen.
        assertFalse(StoreKey.AUTH_ACCESS_TOKEN.exists())
    }

    @Test
    fun syncMessagesFetchAgain() {
        connected()
        // References are captured so that !== can prove each list and the configuration were
        // replaced by a new fetch, even if the fetched data is identical.
        val channel = SharedManager.safeChannels().first()
        val category = SharedManager.channelCategories.first()
        val guide = SharedManager.channelProgrammeGuide.first()
        val oms = SharedManager.omsConfiguration
        for (type in listOf("SYNC_CHANNELS", "SYNC_CHANNEL_CATEGORIES", "SYNC_CHANNEL_GUIDE", "SYNC_OMS")) {
            app.push("""{"TYPE": "$type"}""", "SN-0001")
        }
        assertTrue(app.waitUntil {
            SharedManager.safeChannels().first() !== channel && SharedManager.channelCategories.first() !== category &&
                SharedManager.channelProgrammeGuide.first() !== guide && SharedManager.omsConfiguration !== oms
        })
    }

    @Test
    fun subscriptionRefreshChecksPlaybackAgain() {
        connected()
        // Channel 3 is opened by its id string to watch its playback check.
        open(com.syveria.android.tv.R.id.nav_channel_play, android.os.Bundle().apply { putString("channel_id", "3") })
        // Baseline count of playback requests; a higher count after the push proves the check was
        // repeated.
        val before = requests("GET /api/v8/channel/3/playback")
        app.push("""{"TYPE": "SUBSCRIPTION_REFRESH"}""", "SN-0001")
        assertTrue(app.waitUntil { requests("GET /api/v8/channel/3/playback") > before })
    }

    @Test
    fun channelAdShowsOnThePlayer() {
        // The "home" account is used because its channel pre-roll and the ad push below both
        // depend on it.
        connected("home")
        open(com.syveria.android.tv.R.id.nav_channel_play, android.os.Bundle().apply { putString("channel_id", "2") })
        val banner = app.activity.findViewById<android.view.View>(com.syveria.android.tv.R.id.adBannerView)
        assertFalse(banner.isShown)
        // The account's channel pre-roll plays first; no banner shows while an ad plays.
        val video = app.activity.findViewById<com.syveria.android.sdk.player.ui.SecureVideoView>(com.syveria.android.tv.R.id.videoView)
        // Waits up to 60000 for the pre-roll to finish, because no banner shows while an ad plays.
        assertTrue(app.waitUntil(60000) { !video.isAdPlaying() })
        app.push("""{"TYPE": "AD_CHANNEL", "data": {"uuid": "operator-banner", "placement_code": 2, "banner_duration": 10,
            "media": {"media_url": "${System.getProperty("syveria.oms.url")}static/ads/home.png", "mime_type": "image/png"}}}""", "SN-0003")
        assertTrue(app.waitUntil { banner.isShown })
    }

    @Test
    fun paymentNotificationReturnsToTheDetail() {
        connected()
        open(com.syveria.android.tv.R.id.nav_movie_detail, android.os.Bundle().apply { putString("media_id", "1") })
        // Buying pay-per-view leads to the barcode screen; the payment message for movie 1 must
        // bring back its detail screen.
        app.click(app.activity.getString(com.syveria.resources.R.string.package_purchase))
        app.click("Buy pay per view")
        assertEquals("nav_gpay_barcode", app.destination())
        app.push("""{"TYPE": "PAYMENT_NOTIFICATION", "payment": {"type": "vod_pay_per_view", "movie_id": "1"}}""", "SN-0001")
        assertTrue(app.waitUntil { app.destination() == "nav_movie_detail" })
    }

    /** Messages for other boxes, malformed ones and unknown types change nothing; the box keeps listening. */
    @Test
    fun ignoresWhatIsNotForThisBox() {
        connected()
        val destination = app.destination()
        // In turn, these are: not JSON, a logout without device_id, a logout for another device, a
        // notification for serial SN-0002, and a fingerprint for domain ZONE-2.
        app.push("not json")
        app.push("""{"TYPE": "LOGOUT"}""")
        app.push("""{"TYPE": "LOGOUT", "device_id": "another-box", "message": "Signed out by the operator"}""")
        app.push("""{"TYPE": "PUSH_NOTIFICATION", "message": "For another box"}""", "SN-0002")
        app.push("""{"TYPE": "MQTT_CHANNEL_FINGERPRINT", "DATA": {"command": "FINGERPRINT", "domain": "ZONE-2",
            "content_message": "FP-OTHER", "timing_display_duration": 60000}}""")
        // Pushed last, so seeing it shows that none of the earlier messages stopped the listener.
        app.push("""{"TYPE": "PUSH_NOTIFICATION", "message": "Still listening"}""", "SN-0001")
        assertTrue(shows("Still listening"))
        assertFalse(app.texts().any { "For another box" in it || "FP-OTHER" in it })
        // The token and the destination stay as they were, so neither logout took effect.
        assertTrue(StoreKey.AUTH_ACCESS_TOKEN.exists())
        assertEquals(destination, app.destination())
    }
}
