/*
 * Drives the TV app through its live-TV features under Robolectric on a landscape television
 * configuration, signing in as the demo account through AppDriver. Each test signs in with
 * login(), then opens a channel with watch() or navigates straight to a list screen. It checks
 * what plays by reading the media URL from the video view of the fragment the home navigation host
 * currently shows. The adult preference and the SDK cache live in JVM statics that outlast a test,
 * so adultOff resets them after every test. LiveAtscTest reuses these helpers through a LiveTest
 * instance, with a system property that selects the ATSC CAS module for that class only.
 */
package com.drarelia.syveria.prodtv

import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.exo.ExoplayerModule
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.fragment.ChannelPlayFragment
import com.syveria.android.tv.utils.RemindersManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONArray
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The live TV jobs, each from the launcher activity against the stand-in backend: watching and
 * zapping a channel, its menu, guide, report and statistics, the not-subscribed answer, the
 * parental PIN and the Live TV and category lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LiveTest {

    /**
     * Runs once per class, before any test, so every test talks to a backend that is already up.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    /**
     * JUnit builds a new LiveTest for each test, so each test gets its own driver; it is internal
     * so LiveAtscTest can press keys through it.
     */
    internal val app = AppDriver()

    /** The SDK's cache keeps the adult setting past a test (the JVM's statics): off for the next. */
    @After
    fun adultOff() {
        // Writing the key alone does not change what the SDK has already cached, so the cache is
        // reset too; adultChannelAsksForTheNewPinFirst uses the same pair to switch the setting
        // on.
        StoreKey.PREFS_ADULT_CONTENT.putBoolean(false)
        SharedManager.cache.resetCache()
    }

    /**
     * The login label is clicked twice: first to open the form, then, after the credentials are
     * typed, to submit it. The order matters.
     */
    internal fun login() {
        app.start()
        // The label comes from resources, so it matches whatever locale the app runs in.
        val logIn = app.activity.getString(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        app.enter("inputCustomerID", "demo")
        app.enter("inputPassword", "demo1234")
        app.click(logIn)
    }

    /** Opens a channel as its tile on the home screen does. */
    internal fun watch(channelId: Long) {
        (app.activity as HomeActivity).openChannelPlay(SharedManager.channelAll().first { it.id == channelId })
        // Lets the navigation and player setup run before the caller inspects the screen.
        app.settle()
    }

    /**
     * Finds the navigation host by id; its child manager's primary navigation fragment is the
     * current destination. Each ?. turns a missing step into null rather than an exception.
     */
    private fun screen(): Fragment? = (app.activity as HomeActivity).supportFragmentManager
        .findFragmentById(R.id.home_navigation_controller)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Null when the current screen has no view yet or has no videoView, such as a list screen.
     */
    private fun video(): SecureVideoView? = screen()?.view?.findViewById(R.id.videoView)

    /**
     * Null when no media item is loaded. Tests use this to show that a block or a PIN prompt kept
     * the stream from starting.
     */
    private fun playing(): String? = video()?.engine()?.mediaItem()?.url

    /** Waits until the screen's player has the stand-in's [stream] playlist. */
    private fun plays(stream: String) = app.waitUntil { playing()?.endsWith("/hls/$stream.m3u8") == true }

    /** Every "METHOD /path" the stand-in backend was sent so far. */
    internal fun requests(): List<String> = JSONArray(URL(System.getProperty("syveria.oms.url") + "requests").readText()).let { list -> List(list.length()) { list.getString(it) } }

    /**
     * Channel 1 plays news. Right moves to world, typing 1, 0, 2 tunes channel 102 (sports),
     * Favourite stores that channel's id, and two backs return home.
     */
    @Test
    fun watchChannelZapAndFavourite() {
        login()
        watch(1)
        assertEquals("nav_channel_play", app.destination())
        assertTrue(plays("news"))
        // The current programme depends on the clock, so its title is read from SDK data rather
        // than written out; !! fails the test if channel 1 has no current programme.
        val now = SharedManager.channelAll().first { it.id == 1L }.currentProgram!!.title
        // The message argument prints every visible text when the assertion fails, which makes a
        // wrong screen easy to read in the failure.
        assertTrue(app.texts().toString(), listOf("101", "Demo News", now).all { it in app.texts() })
        // Right zaps within the channel's category (News: 101, 105), digits tune by number.
        app.press("right")
        assertTrue(plays("world"))
        listOf("1", "0", "2").forEach { app.press(it) }
        assertTrue(plays("sports"))
        assertTrue("Demo Sports" in app.texts())
        app.click("Favourite")
        // Favourites are stored as a set of id strings, so channel 102 shows up as "2", its id,
        // not its number.
        assertEquals(listOf("2"), StoreKey.FAVORITE_CHANNELS.asSetList())
        app.press("back")
        app.press("back")
        assertEquals("nav_home_fragment", app.destination())
    }

    @Test
    fun notSubscribedChannelShowsTheBlock() {
        // Channel 3 is outside the demo subscription: the block message shows and the player never
        // gets a media item.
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
        // Keeps channel 1's guide entries that have not ended yet and takes the second of them; it
        // throws if fewer than two remain.
        val next = SharedManager.channelProgrammeGuide.filter { it.channelId == 1L && it.stopAt.time > System.currentTimeMillis() }[1]
        assertTrue(app.texts().toString(), listOf("Demo News", next.title).all { it in app.texts() })
        // From the opened menu, this key sequence sets a reminder on that programme.
        app.press("right")
        app.press("down")
        app.press("enter")
        // The reminders must hold exactly next's id, so a duplicate or an extra reminder fails the
        // equality.
        assertEquals(listOf(next.id), RemindersManager.getReminders().map { it.meta["id"] })
    }

    @Test
    fun programmeGuidePlaysTheChosenChannel() {
        login()
        watch(1)
        // In these tests, up is pressed before clicking Guide, Report or Audio so that those
        // controls are reachable.
        app.press("up")
        app.click("Guide")
        assertTrue(app.texts().toString(), "Demo Kids" in app.texts())
        // Down then enter chooses the guide row below the current one, which here is the sports
        // channel.
        app.press("down")
        app.press("enter")
        assertTrue(plays("sports"))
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
        // The debug-window flag is set before watch so that the player screen reads it when it is
        // built.
        StoreKey.PLAYER_DEBUG_WINDOW.putBoolean(true)
        watch(1)
        // Each !! makes a missing screen, view or statistics view fail the test at that point.
        val stats = screen()!!.view!!.findViewById<SecureVideoView>(R.id.videoView).statisticsView()
        assertTrue(stats!!.isShown)
        assertTrue(app.texts().toString(), app.texts().any { "Latency: " in it })
    }

    @Test
    fun adultChannelAsksForTheNewPinFirst() {
        login()
        // The cache is reset after switching the setting on, so channel 6 is offered.
        StoreKey.PREFS_ADULT_CONTENT.putBoolean(true)
        SharedManager.cache.resetCache()
        watch(6)
        assertEquals(null, playing())
        assertTrue(app.texts().toString(), "Create PIN" in app.texts())
        // The same four digits are entered twice, to create the PIN and then to confirm it.
        repeat(2) { listOf("1", "2", "3", "4").forEach { app.click(it) } }
        assertTrue(plays("late"))
        // The next time the PIN made here unlocks the channel.
        app.press("back")
        // On the second opening, the PIN already exists, so the keypad asks for it and nothing
        // plays until it is typed.
        watch(6)
        assertTrue(app.texts().toString(), "Create PIN" !in app.texts() && playing() == null)
        listOf("1", "2", "3", "4").forEach { app.click(it) }
        assertTrue(plays("late"))
    }

    @Test
    fun liveTvListOpensTheChannel() {
        login()
        (app.activity as HomeActivity).navigationController().navigate(R.id.home_channels)
        // Navigating by id bypasses the side menu; settle lets the list load before it is read.
        app.settle()
        assertTrue(app.texts().toString(), "News" in app.texts())
        // Enter opens the focused entry, which here is the news channel.
        app.press("enter")
        assertEquals("nav_channel_play", app.destination())
        assertTrue(plays("news"))
    }

    @Test
    fun sportCategoryListsItsChannels() {
        login()
        (app.activity as HomeActivity).navigationController().navigate(R.id.home_category_channels, android.os.Bundle().apply { putString("channel_category_id", "2") })
        // The category id travels as a string argument; enter then opens that category's focused
        // channel, sports.
        app.settle()
        assertTrue(app.texts().toString(), "Sports" in app.texts())
        app.press("enter")
        assertTrue(plays("sports"))
    }

    @Test
    fun audioTrackPlaysTheChosenLanguage() {
        login()
        watch(1)
        app.press("up")
        app.click("Audio")
        assertTrue(app.texts().toString(), listOf("English", "Spanish").all { it in app.texts() })
        app.click("Spanish")
        assertTrue(plays("news-es"))
        // The app keeps the choice while it runs: English again, as the other tests expect.
        app.press("up")
        app.click("Audio")
        app.click("English")
        assertTrue(plays("news"))
    }

    /** A decoder that fails to start reopens the channel screen once; a second failure is left. */
    @Test
    fun decoderFailureReopensTheChannelOnce() {
        login()
        watch(1)
        // fail pauses the player, calls the Exo module's error handler directly with a
        // decoder-init failure, then settles so the screen's reaction has run. The cast fails the
        // test if the engine is another module.
        val fail = { video()!!.pause(); (video()!!.engine() as ExoplayerModule).onPlayerError(PlaybackException("decoder", null, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED)); app.settle() }
        val first = screen()
        fail()
        val second = screen()
        // Reference inequality shows the screen fragment was replaced, and the news stream plays
        // again in the new one.
        assertTrue(second !== first && plays("news"))
        fail()
        // After the second failure the same fragment instance stays, so no second reopen happened.
        assertTrue(screen() === second)
    }

    /** Zapping wraps around within the category; a number no channel has shows a message. */
    @Test
    fun zapWrapsAndUnknownNumbersAreNotFound() {
        login()
        watch(1)
        // Left from 101, the first of News (101, 105), wraps round to 105, which plays world.
        app.press("left")
        assertTrue(plays("world"))
        // No channel has number 999, so the not-found message shows and the current stream stays
        // on world.
        listOf("9", "9", "9").forEach { app.press(it) }
        assertTrue(app.texts().toString(), app.activity.getString(com.syveria.resources.R.string.common_channel_not_found) in app.texts())
        assertTrue(plays("world"))
    }

    /** Adult channels show only with the adult setting; a profile's rating hides channels above it. */
    @Test
    fun channelsFollowTheAdultSettingAndTheProfileRating() {
        login()
        // The lambda re-reads safeChannels on each call, so it reflects the setting and profile in
        // force at that moment.
        val ids = { SharedManager.safeChannels().map { it.id } }
        // With adult content off, 1 to 5 show; switching it on with a cache reset adds 6; the kids
        // profile then drops 3 and 6.
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), ids())
        StoreKey.PREFS_ADULT_CONTENT.putBoolean(true)
        SharedManager.cache.resetCache()
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), ids())
        // Switches to the first kids profile of the signed-in account; !! fails without an account
        // or profiles, and first throws if no profile is for kids.
        SharedManager.updateAccountProfile(SharedManager.authAccount()!!.profiles!!.first { it.isKids })
        assertEquals(listOf(1L, 2L, 4L, 5L), ids())
    }
}

/** With the ATSC CAS module, leaving the channel screen ends the device's playback session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LiveAtscTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            // Set once the backend is up and before any test starts the app; it is cleared after
            // the class so later classes run without the CAS module.
            System.setProperty("syveria.cas_module", "ATSC")
        }

        @JvmStatic
        @AfterClass
        fun reset() {
            System.clearProperty("syveria.cas_module")
        }
    }

    private val live = LiveTest()

    @Test
    fun leavingEndsTheSession() {
        live.login()
        live.watch(1)
        // The count taken before leaving, together with drop(before), limits the check to requests
        // sent while leaving.
        val before = live.requests().size
        repeat(2) { live.app.press("back") }
        assertEquals("nav_home_fragment", live.app.destination())
        assertTrue("DELETE /api/v8/device/session-destroy" in live.requests().drop(before))
    }
}
