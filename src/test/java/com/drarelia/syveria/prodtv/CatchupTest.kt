package com.drarelia.syveria.prodtv

import android.app.AlarmManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.utils.RemindersManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The catch-up jobs from the launcher activity against the stand-in catch-up service: the list of
 * channels with their recordings, the player (signed URL, next and previous), the info bar's
 * recordings picker, and reminders that fire and open their channel; then the reminder rules.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class CatchupTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }

        private val RECORDING = Regex(".*/catchup/api/v3/recordings/(\\d+)/index\\.m3u8\\?md5=(\\w+)&expires=(\\d+)")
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

    private fun open(id: Int) {
        (app.activity as HomeActivity).navigationController().navigate(id)
        app.settle()
    }

    private fun screen(): Fragment? = (app.activity as HomeActivity).supportFragmentManager
        .findFragmentById(R.id.home_navigation_controller)?.childFragmentManager?.primaryNavigationFragment

    private fun video() = screen()?.view?.findViewById<SecureVideoView>(R.id.videoView)?.engine()?.mediaItem()

    /** The recording id the player plays. */
    private fun playing(): String? = video()?.url?.let { RECORDING.matchEntire(it)?.groupValues?.get(1) }

    private fun alarms() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))

    @Test
    fun catchupListOpensARecording() {
        login()
        open(R.id.home_catchup)
        assertTrue(app.texts().toString(), listOf("Recording Schedule", "Demo News", "World Report", "30m").all { it in app.texts() })
        app.press("down")
        app.press("enter")
        assertEquals("nav_recording_player", app.destination())
        assertTrue(video()?.url, playing() != null)
        assertFalse(app.showsPinPad())
    }

    @Test
    fun playerPlaysTheSignedUrlWithNextAndPrevious() {
        login()
        open(R.id.home_catchup)
        app.press("down")
        app.press("enter")
        // The URL signed by url-signature, with the same md5 and expiry as parameters for each request.
        val signed = RECORDING.matchEntire(video()!!.url)!!.groupValues
        assertEquals(mapOf("md5" to signed[2], "expires" to signed[3]), video()!!.queryParams)
        assertTrue(signed[3].toLong() > System.currentTimeMillis() / 1000)
        // The newest recording has no next one; previous plays the one before, whose next is it.
        val controls = screen()!!.view!!
        assertEquals(View.GONE, controls.findViewById<View>(R.id.btnNext).visibility)
        controls.findViewById<View>(R.id.btnPrevious).performClick()
        app.settle()
        assertNotEquals(signed[1], playing())
        controls.findViewById<View>(R.id.btnNext).performClick()
        app.settle()
        assertEquals(signed[1], playing())
    }

    @Test
    fun infoBarRecordingsPlayTheChannelsRecording() {
        login()
        (app.activity as HomeActivity).openChannelPlay(SharedManager.channelAll().first { it.id == 2L })
        app.settle()
        app.press("up")
        app.click("Recordings")
        assertTrue(app.texts().toString(), listOf("Demo Sports", "Sports Desk", "Football Live").all { it in app.texts() })
        // Laid out again for the results, the grid keeps one spacing decoration.
        val dialog = screen()!!.childFragmentManager.findFragmentByTag("RecordingDialogFragment") as DialogFragment
        assertEquals(1, dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount)
        app.press("enter")
        assertEquals("nav_recording_player", app.destination())
        assertTrue(playing()!!.startsWith("2"))
    }

    @Test
    fun reminderFiresAndOpensItsChannel() {
        login()
        (app.activity as HomeActivity).openChannelPlay(SharedManager.channelAll().first { it.id == 1L })
        app.settle()
        app.press("enter")
        app.press("right")
        app.press("down")
        app.press("enter")
        val title = RemindersManager.getReminders().single().meta["title"]!!
        open(R.id.home_reminders)
        assertTrue(app.texts().toString(), listOf(title, "Demo News").all { it in app.texts() })
        // The alarm goes off: AlarmReceiver relays it and HomeActivity asks to play the channel.
        alarms().peekNextScheduledAlarm()!!.operation!!.send()
        app.settle()
        assertTrue(app.texts().toString(), title in app.texts())
        app.click(app.activity.getString(com.syveria.resources.R.string.common_play_now))
        assertEquals("nav_channel_play", app.destination())
        assertTrue(video()!!.url.endsWith("/hls/news.m3u8"))
    }

    @Test
    fun remindersResetAndCancelTheirAlarms() {
        val context = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        // Ids count up within each type's range.
        val first = RemindersManager.getReminderId("PROGRAM_REMINDER")
        RemindersManager.saveReminder(Reminder(first, now - 60_000, null, mapOf("id" to "past")))
        val second = RemindersManager.getReminderId("PROGRAM_REMINDER")
        RemindersManager.saveReminder(Reminder(second, now + 3_600_000, null, mapOf("id" to "future")))
        assertEquals(listOf(20000001, 20000002, 10000001), listOf(first, second, RemindersManager.getReminderId("SOCCER_REMINDER")))
        // A reset keeps what is still to come and sets its alarm again; the past one is dropped.
        RemindersManager.resetReminders(context)
        assertEquals(listOf("future"), RemindersManager.getReminders().map { it.meta["id"] })
        assertEquals(now + 3_600_000, alarms().peekNextScheduledAlarm()!!.triggerAtTime)
        // The next id follows the highest one kept, so it does not take the kept reminder's id.
        assertEquals(20000003, RemindersManager.getReminderId("PROGRAM_REMINDER"))
        // Deleting a reminder cancels its alarm.
        RemindersManager.deleteReminder(context, RemindersManager.getReminders().single())
        assertEquals(emptyList<Reminder>(), RemindersManager.getReminders())
        assertNull(alarms().peekNextScheduledAlarm())
    }
}
