/*
 * Plays a series episode end to end against a second backend process whose data gives the demo
 * account the VOD packages, so playback is allowed. The class setup copies the shared data into a
 * temporary directory, edits the demo user there and starts the server script on it. The test
 * switches the OMS client to that server, and the @After switches it back to the URL in the
 * syveria.oms.url property. The one test checks progress reporting, moving to the next episode and
 * resuming from the saved position.
 */
package com.drarelia.syveria.prodtv

import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.resources.R as Res
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/**
 * Playback needs the title's package: this test signs in against a stand-in of its own whose demo
 * account holds the VOD packages (set here, among the tests; the shipped data answers unpaid), and
 * points the app's OMS client at it and back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class VodPlayTest {

    companion object {
        private var server: Process? = null
        private var paidUrl = ""

        @JvmStatic
        @BeforeClass
        fun paidBackend() {
            AppDriver.startBackend()
            // createTempFile gives a unique name; deleting that file and making a directory in its
            // place yields a fresh data directory.
            val data = File.createTempFile("vod", "data").apply { delete(); mkdirs() }
            File("stubs/backend/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
            val users = JSONObject(File(data, "users.json").readText())
            val list = users.getJSONArray("users")
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("username") == "demo" }
                .put("packages", JSONArray(listOf("VOD-CINEMA", "VOD-SERIES")))
            File(data, "users.json").writeText(users.toString())
            val port = File(data, "port")
            server = ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0", "--port-file", port.path, "--data", data.path)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start()
            // Port 0 leaves the choice of port to the server, which reports it in the port file,
            // so the loop waits until that file exists before building the URL.
            while (!port.exists()) Thread.sleep(50)
            paidUrl = "http://127.0.0.1:${port.readText().trim()}/"
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            server?.destroy()
        }
    }

    private val app = AppDriver()
    private fun tap(text: String) = VodTest.tap(app, text)
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    private fun engine() = VodTest.screen(app)?.view?.findViewById<SecureVideoView>(R.id.videoView)?.engine()
    private fun requests() = URL(paidUrl + "requests").readText()

    /**
     * Stores the base URL and then calls reinitService, the same pair the other test classes use
     * before relying on a new OMS address.
     */
    private fun useBackend(url: String) {
        StoreKey.OMS_BASE_URL.putString(url)
        OmsManager.reinitService()
    }

    @After
    fun sharedBackendAgain() = useBackend(System.getProperty("syveria.oms.url"))

    /** Fast-forwards with Right (10 s a press) past the minute after which the controls report progress. */
    private fun watchAMinute() {
        assertTrue(app.waitUntil { engine()?.playbackState == PlayerState.READY })
        // Seven presses at 10 s each move playback to about 70 s, past the one-minute mark; the
        // wait on a condition that never holds then only gives the app 3000 of running time to
        // report.
        repeat(7) { app.press("right") }
        app.waitUntil(3000) { false }
    }

    @Test
    fun playSavesProgressGoesToTheNextEpisodeAndResumes() {
        useBackend(paidUrl)
        VodTest.signInAndOpen(app, string(Res.string.home_movies))
        tap(string(Res.string.media_tv_shows))
        tap("Station Nine")
        tap(string(Res.string.common_play))
        assertEquals("nav_movie_player", app.destination())
        assertTrue(VodTest.playing(app)!!.endsWith("/vod/hls/911.m3u8"))
        watchAMinute()
        // The progress report for episode 911 must show up in this server's own request log.
        assertTrue(requests(), "POST /api/v7/video/911/progress-update" in requests())
        app.press("down")
        tap("EP: 2")
        assertTrue(VodTest.playing(app)!!.endsWith("/vod/hls/912.m3u8"))
        app.press("back")
        assertEquals("nav_movie_detail", app.destination())
        tap(string(Res.string.common_play))
        // Back on the detail, Play offers to resume episode 911 from the saved minute, matched as
        // 01:ss because the exact second varies.
        assertTrue(app.texts().toString(), app.texts().any { it.matches(Regex("Resume Arrival from 01:\\d\\d\\?")) })
        tap(string(Res.string.media_resume_action_yes))
        assertTrue(VodTest.playing(app)!!.endsWith("/vod/hls/911.m3u8"))
        // Resuming must start at or after 60 000 ms, the position reached before.
        assertTrue(engine()!!.currentPosition() >= 60_000)
    }
}
