package com.drarelia.syveria.prodtv

import androidx.fragment.app.Fragment
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.fragment.ChannelPlayFragment
import com.syveria.android.tv.utils.RemindersManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The live TV jobs, each from the launcher activity against the stand-in backend: watching and
 * zapping a channel, its menu, guide, report and statistics, the not-subscribed answer, the
 * parental PIN and the Live TV and category lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LiveTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    private val app = AppDriver()

    private fun login() {
        app.start()
        val logIn = app.activity.getString(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        app.enter("inputCustomerID", "demo")
        app.enter("inputPassword", "demo1234")
        app.click(logIn)
    }

    /** Opens a channel as its tile on the home screen does. */
    private fun watch(channelId: Long) {
        (app.activity as HomeActivity).openChannelPlay(SharedManager.channelAll().first { it.id == channelId })
        app.settle()
    }

    private fun screen(): Fragment? = (app.activity as HomeActivity).supportFragmentManager
        .findFragmentById(R.id.home_navigation_controller)?.childFragmentManager?.primaryNavigationFragment

    private fun playing(): String? = screen()?.view?.findViewById<SecureVideoView>(R.id.videoView)?.engine()?.mediaItem()?.url

    @Test
    fun watchChannelZapAndFavourite() {
        login()
        watch(1)
        assertEquals("nav_channel_play", app.destination())
        assertTrue(playing()!!.endsWith("/hls/news.m3u8"))
        val now = SharedManager.channelAll().first { it.id == 1L }.currentProgram!!.title
        assertTrue(app.texts().toString(), listOf("101", "Demo News", now).all { it in app.texts() })
        // Right zaps within the channel's category (News: 101, 105), digits tune by number.
        app.press("right")
        assertTrue(playing()!!.endsWith("/hls/world.m3u8"))
        listOf("1", "0", "2").forEach { app.press(it) }
        assertTrue(playing()!!.endsWith("/hls/sports.m3u8"))
        assertTrue("Demo Sports" in app.texts())
        app.click("Favourite")
        assertEquals(listOf("2"), StoreKey.FAVORITE_CHANNELS.asSetList())
        app.press("back")
        app.press("back")
        assertEquals("nav_home_fragment", app.destination())
    }

    @Test
    fun notSubscribedChannelShowsTheBlock() {
        login()
        watch(3)
        assertTrue(app.texts().toString(), "This channel is not part of your subscription." in app.texts())
        assertEquals(null, playing())
    }

    @Test
    fun channelMenuSetsAReminder() {
        login()
        watch(1)
        app.press("enter")
        val next = SharedManager.channelProgrammeGuide.filter { it.channelId == 1L && it.stopAt.time > System.currentTimeMillis() }[1]
        assertTrue(app.texts().toString(), listOf("Demo News", next.title).all { it in app.texts() })
        app.press("right")
        app.press("down")
        app.press("enter")
        assertEquals(listOf(next.id), RemindersManager.getReminders().map { it.meta["id"] })
    }

    @Test
    fun programmeGuidePlaysTheChosenChannel() {
        login()
        watch(1)
        app.press("up")
        app.click("Guide")
        assertTrue(app.texts().toString(), "Demo Kids" in app.texts())
        app.press("down")
        app.press("enter")
        assertTrue(playing()!!.endsWith("/hls/sports.m3u8"))
    }

    @Test
    fun reportAChannel() {
        login()
        watch(1)
        app.press("up")
        app.click("Report")
        app.click("No sound")
        app.click("Submit")
        assertTrue(app.texts().toString(), "Thank you for your feedback." in app.texts())
    }

    @Test
    fun statisticsWindowWhenSwitchedOn() {
        login()
        StoreKey.PLAYER_DEBUG_WINDOW.putBoolean(true)
        watch(1)
        val stats = screen()!!.view!!.findViewById<SecureVideoView>(R.id.videoView).statisticsView()
        assertNotNull(stats)
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("ABR Bandwidth Estimate") })
    }

    @Test
    fun adultChannelAsksForTheNewPinFirst() {
        login()
        StoreKey.PREFS_ADULT_CONTENT.putBoolean(true)
        SharedManager.cache.resetCache()
        watch(6)
        assertEquals(null, playing())
        assertTrue(app.texts().toString(), "Create PIN" in app.texts())
        repeat(2) { listOf("1", "2", "3", "4").forEach { app.click(it) } }
        assertTrue(playing()!!.endsWith("/hls/late.m3u8"))
        // The next time the PIN made here unlocks the channel.
        app.press("back")
        watch(6)
        assertTrue(app.texts().toString(), "Create PIN" !in app.texts() && playing() == null)
        listOf("1", "2", "3", "4").forEach { app.click(it) }
        assertTrue(playing()!!.endsWith("/hls/late.m3u8"))
    }

    @Test
    fun liveTvListOpensTheChannel() {
        login()
        (app.activity as HomeActivity).navigationController().navigate(R.id.home_channels)
        app.settle()
        assertTrue(app.texts().toString(), "News" in app.texts())
        app.press("enter")
        assertEquals("nav_channel_play", app.destination())
        assertTrue(playing()!!.endsWith("/hls/news.m3u8"))
    }

    @Test
    fun sportCategoryListsItsChannels() {
        login()
        (app.activity as HomeActivity).navigationController().navigate(R.id.home_category_channels, android.os.Bundle().apply { putString("channel_category_id", "2") })
        app.settle()
        assertTrue(app.texts().toString(), "Sports" in app.texts())
        app.press("enter")
        assertTrue(playing()!!.endsWith("/hls/sports.m3u8"))
    }
}
