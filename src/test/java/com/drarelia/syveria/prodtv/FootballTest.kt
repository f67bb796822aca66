/*
 * Drives the TV app's football and sports screens end to end under Robolectric. Each test signs in
 * with a demo account, walks the side menu with the D-pad to one item, then reads on-screen lists,
 * found by id entry name, as lists of visible texts. A backend is started once for the class, and
 * the default time zone is set to UTC before each test and put back after it. Taps go through
 * performClick followed by app.settle(). Results are checked by destination name, by the current
 * back-stack entry's string arguments, and by the reminders and alarms left behind.
 */
package com.drarelia.syveria.prodtv

import android.app.AlarmManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.utils.RemindersManager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date
import java.util.TimeZone

/**
 * The qualifiers select a 960x540dp landscape screen in television UI mode, so TV layouts are
 * used.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class FootballTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once before the first test of the class, so every test talks to the same
            // backend.
            AppDriver.startBackend()
        }

        /**
         * Milliseconds in one day (24 × 60 × 60 × 1000), used to step back whole days from now.
         */
        private const val DAY = 86_400_000L
    }

    private val app = AppDriver()
    /**
     * Read when JUnit builds the test instance, which happens before utc() runs, so it holds the
     * zone that was in force.
     */
    private val zone = TimeZone.getDefault()

    /** The stand-in lays its games out on UTC days. */
    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    /**
     * Runs after each test, so later tests do not inherit UTC.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Signs in and opens the side menu's [item] with the D-pad. */
    private fun open(item: String) {
        app.start()
        // The same label serves both clicks: the first reaches the form, and the second submits it
        // once both fields are filled.
        val logIn = app.activity.getString(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        app.enter("inputCustomerID", "demo")
        app.enter("inputPassword", "demo1234")
        app.click(logIn)
        // Left moves focus from the screen into the side menu.
        app.press("left")
        // Presses down until the focused view's texts include item, with at most 20 presses; once
        // it is found, the remaining rounds do nothing. If it is never found, enter still fires on
        // whatever has focus.
        repeat(20) { if (item !in labels(app.focused())) app.press("down") }
        app.press("enter")
    }

    /**
     * Looks up the id by its entry name at run time, so layouts can be named without importing
     * their R class; an unknown name gives id 0, which matches no view.
     */
    private fun row(name: String): View =
        app.activity.findViewById(app.activity.resources.getIdentifier(name, "id", app.activity.packageName))

    /**
     * Depth-first: hidden subtrees give nothing, a TextView gives its own text, and a group joins
     * its children's lists in child order. Empty texts are kept, which is why callers pick by
     * position (it[1]) or take the first non-empty entry.
     */
    private fun labels(view: View?): List<String> = when {
        view == null || !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { labels(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The items of the screen's [row] (one list of texts each). */
    private fun items(name: String) = (row(name) as ViewGroup).let { list -> (0 until list.childCount).map { labels(list.getChildAt(it)) } }

    /** Enter on the item of [row] that shows [text]. */
    private fun tap(name: String, text: String) {
        val list = row(name) as ViewGroup
        // Takes the first child whose texts contain text exactly. Only the list's current children
        // are searched, so an item not laid out counts as missing.
        val item = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in labels(it) } ?: error("no $text in $name")
        item.performClick()
        app.settle()
    }

    /**
     * Null when there is no current entry, no argument bundle or no such key.
     */
    private fun argument(name: String) = (app.activity as HomeActivity).navigationController().currentBackStackEntry?.arguments?.getString(name)

    @Test
    fun showsBannersDaysLeaguesAndTodaysGames() {
        open("Football")
        assertEquals("nav_home_football", app.destination())
        // The banner row lists today's two matches by title.
        assertEquals(listOf("North City vs South United", "Real Demo vs Atletico Test"), items("mainRecyclerView").map { it[1] })
        // containsAll, because the strip holds many more dates than these three labels.
        assertTrue(items("dateRecyclerView").flatten().containsAll(listOf("Yesterday", "Today", "Tomorrow")))
        // League tabs, with "All" first.
        assertEquals(listOf("All", "Demo Premier League", "Demo Cup"), items("toolbarRecyclerView").map { it.first { t -> t.isNotEmpty() } })
        assertEquals(listOf("North City", "Atletico Test", "Real Demo"), items("recyclerView").map { it[1] })
    }

    @Test
    fun listsTheGamesOfTheChosenDayAndLeague() {
        open("Football")
        // Choosing another day replaces the list with that day's games.
        app.click("Tomorrow")
        assertEquals(listOf("South United", "Real Demo"), items("recyclerView").map { it[1] })
        // Filtering by league and then going back to "All" restores the full list for the day.
        tap("toolbarRecyclerView", "Demo Cup")
        assertEquals(listOf("Real Demo"), items("recyclerView").map { it[1] })
        tap("toolbarRecyclerView", "All")
        assertEquals(listOf("South United", "Real Demo"), items("recyclerView").map { it[1] })
    }

    @Test
    fun setsAReminderForAnUpcomingGame() {
        open("Football")
        // Tapping a game still to come sets a reminder instead of playing it.
        tap("recyclerView", "Real Demo")
        assertTrue(app.texts().any { it.startsWith("Program reminder set successfully for Real Demo vs Atletico Test at ") })
        val reminder = RemindersManager.getReminders().single()
        // The reminder's meta holds the game id and the channel id as strings.
        assertEquals(listOf("1002", "2"), listOf(reminder.meta["id"], reminder.meta["channel_id"]))
        // The reminder is registered as an alarm clock for the same time.
        val alarm = app.activity.getSystemService(AlarmManager::class.java).nextAlarmClock
        assertEquals(reminder.time, alarm.triggerTime)
        // When it goes off, "Play now" opens the game's channel.
        alarm.showIntent.send()
        app.settle()
        app.click(app.activity.getString(com.syveria.resources.R.string.common_play_now))
        // Compared as a pair, so a failure shows both the destination and the channel.
        assertEquals("nav_channel_play" to "2", app.destination() to argument("channel_id"))
    }

    @Test
    fun playsALiveGamesChannel() {
        open("Football")
        // A game being played now opens its channel's player.
        tap("recyclerView", "North City")
        assertEquals("nav_channel_play" to "2", app.destination() to argument("channel_id"))
    }

    /** A finished game plays its replay; a live banner plays its channel's stream. */
    @Test
    fun playsAReplayAndALiveBanner() {
        open("Football")
        app.click("Yesterday")
        tap("recyclerView", "East Rovers")
        assertEquals("nav_player_fragment", app.destination())
        // Yesterday's finished game plays its replay stream.
        assertTrue(argument("media_url")!!.endsWith("/sports/replay/1003.m3u8"))
        // Back returns to the football screen before the banner tap.
        app.press("back")
        tap("mainRecyclerView", "North City vs South United")
        assertEquals("nav_player_fragment", app.destination())
        assertTrue(argument("media_url")!!.endsWith("/hls/sports.m3u8"))
    }

    /** A banner of a game still to come opens its channel, found by call letters. */
    @Test
    fun opensAnUpcomingBannersChannel() {
        open("Football")
        tap("mainRecyclerView", "Real Demo vs Atletico Test")
        assertEquals("nav_channel_play" to "2", app.destination() to argument("channel_id"))
    }

    @Test
    fun sportsReadTheSportsFeed() {
        // Sports uses the same screen as football, but with another feed.
        open("Sports")
        assertEquals("nav_home_sports", app.destination())
        assertEquals(listOf("Harbor Hawks vs Valley Giants"), items("mainRecyclerView").map { it[1] })
        assertEquals(listOf("All", "Demo Basketball League"), items("toolbarRecyclerView").map { it.first { t -> t.isNotEmpty() } })
    }

    /** The strip runs from 14 days back to 28 ahead; a day without games says so. */
    @Test
    fun dayRanges() {
        open("Football")
        val strip = row("dateRecyclerView") as androidx.recyclerview.widget.RecyclerView
        // 43 = 14 days back + today + 28 days ahead.
        assertEquals(43, strip.adapter!!.itemCount)
        // Scrolls to the oldest day so its item is laid out and can be clicked by its label.
        strip.scrollToPosition(0)
        app.settle()
        // The label is now − 14 days formatted as "dd MMM", which matches the strip because both
        // sides use the UTC default zone.
        app.click(Date(System.currentTimeMillis() - 14 * DAY).format("dd MMM"))
        assertTrue("No events." in app.texts())
    }

    /** A finished game without a replay and a live game on a channel not carried do nothing. */
    @Test
    fun pastLiveAndUncarriedGames() {
        open("Football")
        // The first tap is on today's game with this team.
        tap("recyclerView", "Atletico Test")
        // Then the test moves two days back and taps again.
        app.click(Date(System.currentTimeMillis() - 2 * DAY).format("dd MMM"))
        tap("recyclerView", "Atletico Test")
        // Neither tap navigated away, and neither set a reminder.
        assertEquals("nav_home_football", app.destination())
        assertTrue(RemindersManager.getReminders().isEmpty())
    }
}
