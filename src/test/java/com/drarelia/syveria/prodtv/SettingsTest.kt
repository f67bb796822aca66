/*
 * Drives the settings, info and test-stream screens through the side menu, signed in as demo.
 * Before any test, the class turns on strict_language_filter and test_release. The first adds a
 * content-language step to login; the second adds the test-stream and advanced player rows. row()
 * scrolls to a settings row and clicks it. Results are checked through StoreKey values, the SDK
 * cache, the player engine's state and the intents the activity starts.
 */
package com.drarelia.syveria.prodtv

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.exo.ExoplayerModule
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings jobs from the side menu, against the stand-in backend: each preference, the info
 * screen with its update check, and the test stream screen of a test release.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SettingsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            // Set once the backend is up and before the app starts, then cleared after the class.
            System.setProperty("syveria.strict_language_filter", "true")
            System.setProperty("syveria.test_release", "true")
        }

        @JvmStatic
        @AfterClass
        fun switchesOff() {
            System.clearProperty("syveria.strict_language_filter")
            System.clearProperty("syveria.test_release")
        }
    }

    private val app = AppDriver()

    private fun text(id: Int) = app.activity.getString(id)

    private fun login() {
        app.start()
        val logIn = text(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        // The switch strict_language_filter asks for the content languages first: English.
        app.press("enter")
        app.click(text(com.syveria.resources.R.string.common_submit))
        app.enter("inputCustomerID", "demo")
        app.enter("inputPassword", "demo1234")
        app.click(logIn)
    }

    /** Moves down (else up) the settings list until the row [title] shows, then clicks it. */
    private fun row(title: String) {
        // Up to 25 presses down, then up to 25 up. Each press is skipped once the title is
        // visible, so rows above the current position are found too.
        repeat(25) { if (title !in app.texts()) app.press("down") }
        repeat(25) { if (title !in app.texts()) app.press("up") }
        app.click(title)
    }

    /** The text the row [title] shows below it. */
    private fun subTitle(title: String) = app.texts().let { it[it.indexOf(title) + 1] }

    /**
     * Counts the adapter's items, not only the rows on screen, so it is stable while scrolling.
     */
    private fun rowCount() = screen().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    /**
     * Unlike LiveTest's version, each !! makes a missing host or screen fail here at once.
     */
    private fun screen(): Fragment = (app.activity as HomeActivity).supportFragmentManager
        .findFragmentById(R.id.home_navigation_controller)!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun generalPreferences() {
        login()
        app.menu(text(com.syveria.resources.R.string.home_settings))
        assertEquals("home_settings_root", app.destination())
        row(text(com.syveria.resources.R.string.prefs_content_language))
        app.click("Spanish")
        app.click(text(com.syveria.resources.R.string.common_submit))
        // The English chosen at login and the Spanish added here are stored comma-joined, in that
        // order.
        assertEquals("en,es", StoreKey.PREFS_CONTENT_LANGUAGES.asString())
        // Adult content comes on behind the PIN (made on first use) and goes off without it.
        row(text(com.syveria.resources.R.string.prefs_adult_content))
        assertTrue(app.texts().toString(), "Create PIN" in app.texts())
        // Rebuilt by the system, the PIN dialog has no caller left and closes.
        app.recreate()
        assertFalse(app.showsPinPad())
        row(text(com.syveria.resources.R.string.prefs_adult_content))
        // The same four digits are entered twice, to create the PIN and then to confirm it.
        repeat(2) { listOf("1", "2", "3", "4").forEach { app.click(it) } }
        assertTrue(SharedManager.cache.adult)
        // Clicking the row again switches adult content off without asking for the PIN.
        app.click(text(com.syveria.resources.R.string.prefs_adult_content))
        assertFalse(SharedManager.cache.adult)
        row(text(com.syveria.resources.R.string.prefs_animation))
        // One click on the animation row leaves animationEnable false.
        assertFalse(SharedManager.cache.animationEnable)
        row(text(com.syveria.resources.R.string.prefs_channel_navigation))
        app.click("Up key: previous channel")
        assertTrue(StoreKey.UI_CHANNEL_CHANGE_UP_DOWN.asBoolean())
        row(text(com.syveria.resources.R.string.prefs_language))
        app.click("Spanish")
        assertEquals("es", StoreKey.PREFS_LANGUAGE_LOCALE.asString())
        // Both the stored locale and the activity's configuration change.
        assertEquals("es", app.activity.resources.configuration.locales[0].language)
        row(text(com.syveria.resources.R.string.logout))
        app.click(text(com.syveria.resources.R.string.logout_action_yes))
        assertEquals("nav_welcome", app.destination())
        // Logging out leaves an empty token string.
        assertEquals("", StoreKey.AUTH_ACCESS_TOKEN.asString())
    }

    @Test
    fun videoPreferencesAndTestStream() {
        login()
        app.menu(text(com.syveria.resources.R.string.home_settings))
        assertEquals("home_settings_root", app.destination())
        row(text(com.syveria.resources.R.string.prefer_video_aspect_ratio))
        app.click("Zoom")
        assertEquals("zoom", StoreKey.VIDEO_ASPECT_RATIO.asString())
        row(text(com.syveria.resources.R.string.prefer_audio_track))
        app.click("Español")
        assertEquals("es", StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString())
        assertEquals("Spanish", subTitle(text(com.syveria.resources.R.string.prefer_audio_track)))
        row(text(com.syveria.resources.R.string.prefer_subtitle_track))
        app.click("Español")
        assertEquals("es", StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString())
        // The test stream screen (a test release) plays with these preferences.
        val rows = rowCount()
        row(text(com.syveria.resources.R.string.prefs_ab_test))
        assertEquals("nav_settings_test", app.destination())
        val stream = System.getProperty("syveria.oms.url") + "static/hls/news.m3u8"
        app.enter("inputMediaUrl", stream)
        app.click("Play stream")
        val video = screen().requireView().findViewById<SecureVideoView>(R.id.videoView)
        val engine = video.engine() as ExoplayerModule
        assertEquals(stream, engine.mediaItem()?.url)
        // The engine's scale mode follows the aspect-ratio preference set above.
        assertEquals("zoom", engine.scaleMode)
        val tracks = engine.getExoPlayer()!!.trackSelectionParameters
        // Both track preferences reach ExoPlayer's selection parameters as single-item language
        // lists.
        assertEquals(listOf("es"), tracks.preferredAudioLanguages)
        assertEquals(listOf("es"), tracks.preferredTextLanguages)
        // Back stops the stream and shows the form again, the stream now in its history.
        app.press("back")
        assertEquals(View.GONE, video.visibility)
        // The history shows the URL in brackets, followed by the plain URL as the next text.
        assertEquals(stream, app.texts()[app.texts().indexOf("[$stream]") + 1])
        // The advanced player settings of a test release list the device's decoders.
        app.press("back")
        assertEquals(rows, rowCount())
        row("Advance Settings")
        assertEquals("nav_settings_video", app.destination())
        app.click("Video decoders")
        assertTrue(app.texts().toString(), "Decoders" in app.texts())
    }

    @Test
    fun infoChecksForTheUpdateAndDownloadsIt() {
        login()
        app.menu(text(com.syveria.resources.R.string.home_info))
        assertEquals("nav_info_fragment", app.destination())
        assertTrue(app.texts().toString(), listOf("Version 5.7.35", "Account ID: demo").all { it in app.texts() })
        app.click("Check for update")
        assertEquals("nav_app_update", app.destination())
        assertTrue(app.texts().toString(), listOf("Update available", "Version 5.7.36 of the app is available.").all { it in app.texts() })
        app.press("enter")
        // Waits for the install intent; nextStartedActivity then takes it off the queue.
        app.waitUntil { shadowOf(app.activity).peekNextStartedActivity() != null }
        val install = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install?.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is handed over through a content URI under the authority
        // "packageName.provider".
        assertEquals("${app.activity.packageName}.provider", install.data!!.authority)
    }

    @Test
    fun infoTellsTheLatestBuildItIsUpToDate() {
        login()
        app.menu(text(com.syveria.resources.R.string.home_info))
        // The stored build code is raised before the check, so the app finds no newer version and
        // stays on Info.
        StoreKey.BUILD_VERSION_CODE.putString("5736")
        app.click("Check for update")
        assertEquals("nav_info_fragment", app.destination())
        assertTrue(app.texts().toString(), text(com.syveria.resources.R.string.info_check_update_success) in app.texts())
        // Back leaves the side menu open on Info; the item below opens, with no PIN asked for.
        app.menu(text(com.syveria.resources.R.string.home_settings))
        assertEquals("home_settings_root", app.destination())
        assertFalse(app.showsPinPad())
        // Back on either settings screen opens the side menu again, and another item opens.
        app.menu("18+ PIN")
        assertEquals("home_settings_root_adult", app.destination())
        app.menu(text(com.syveria.resources.R.string.home_info), "up")
        assertEquals("nav_info_fragment", app.destination())
    }
}
