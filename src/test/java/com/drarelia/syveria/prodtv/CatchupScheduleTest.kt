/*
 * Checks the catch-up recording schedule with the CAS module property set to ATSC for the whole
 * class, so the channel menu offers recording. Each test signs in with login and schedules
 * programmes from a live channel's menu with record. It then opens the schedule list with
 * schedules and removes its first entry with cancelFirst, reading the screen through AppDriver's
 * text list. One test follows a single programme in and out of the list. The other records what is
 * on air on two channels at once and checks the conflict notice comes and goes.
 */
package com.drarelia.syveria.prodtv

import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Recording schedules, which the channel menu offers with the ATSC CAS module (cas_module).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class CatchupScheduleTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            // Set once for the class before any test starts the app; restore clears it so other
            // test classes run without the module.
            System.setProperty("syveria.cas_module", "ATSC")
        }

        @JvmStatic
        @AfterClass
        fun restore() {
            System.clearProperty("syveria.cas_module")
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

    /** Records the programme [down] rows below the one on air on [channel], from its channel menu. */
    private fun record(channel: Long, down: Int) {
        (app.activity as HomeActivity).openChannelPlay(SharedManager.channelAll().first { it.id == channel })
        // Settles so the player screen is in place before key presses reach it.
        app.settle()
        app.press("enter")
        app.press("right")
        // Each down moves one programme later in the menu, so down=0 records the programme on air
        // and down=1 the next one.
        repeat(down) { app.press("down") }
        app.press("enter")
        app.click("Record Once")
    }

    /** The catch-up list's schedule tile. */
    private fun schedules() {
        (app.activity as HomeActivity).navigationController().navigate(R.id.home_catchup)
        // Enter on the catch-up list opens the schedule tile; the destination check fails early if
        // focus started elsewhere.
        app.settle()
        app.press("enter")
        assertEquals("home_catchup_schedule", app.destination())
    }

    private fun cancelFirst() {
        // Always acts on the first schedule in the list: enter opens its options, which hold
        // Cancel Recording.
        app.press("enter")
        app.click("Cancel Recording")
    }

    @Test
    fun scheduleListAndCancelARecording() {
        login()
        record(1, 1)
        // Finds the recorded title the same way record counts rows: channel 1's programmes that
        // have not ended, where index 1 is the one after the programme on air.
        val title = SharedManager.channelProgrammeGuide.filter { it.channelId == 1L && it.stopAt.time > System.currentTimeMillis() }[1].title
        schedules()
        assertTrue(app.texts().toString(), listOf("Scheduled recordings", title).all { it in app.texts() })
        cancelFirst()
        assertTrue(app.texts().toString(), "No recordings scheduled" in app.texts() && title !in app.texts())
    }

    @Test
    fun overlappingSchedulesAreInConflictUntilOneIsCancelled() {
        login()
        // Both programmes are on air now on different channels, so their times overlap.
        record(1, 0)
        record(2, 0)
        schedules()
        val conflict = "This program has a recording conflict with another scheduled recording."
        // Each of the two overlapping schedules shows the notice; once one is cancelled, the other
        // overlaps nothing and shows none.
        assertEquals(app.texts().toString(), 2, app.texts().count { it == conflict })
        cancelFirst()
        assertEquals(app.texts().toString(), 0, app.texts().count { it == conflict })
        // Laid out again for each list, the schedule keeps one spacing decoration.
        assertEquals(1, VodTest.screen(app)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount)
        // Cancels the remaining schedule, which leaves the list empty.
        cancelFirst()
        assertTrue(app.texts().toString(), "No recordings scheduled" in app.texts())
    }
}
