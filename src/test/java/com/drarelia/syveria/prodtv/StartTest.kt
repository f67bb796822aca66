/*
 * Drives the app from its launcher activity through the welcome and login screens with AppDriver,
 * then checks the destination name and the visible texts each step leaves. A shared login helper
 * feeds every sign-in case, and the backend is started once for the class before any test runs.
 */
package com.drarelia.syveria.prodtv

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start jobs, each from the launcher activity against the stand-in backend: configuration,
 * welcome and login screens, sign-in, its errors and the next start's sign-in by stored token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    private val app = AppDriver()

    /**
     * The same login label is clicked twice: first to go from the welcome screen to the login
     * form, then to submit the two filled fields.
     */
    private fun login(identifier: String, password: String) {
        app.start()
        val logIn = app.activity.getString(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        app.enter("inputCustomerID", identifier)
        app.enter("inputPassword", password)
        app.click(logIn)
    }

    @Test
    fun configurationLoadsAndWelcomeShows() {
        app.start()
        assertEquals("nav_welcome", app.destination())
        assertTrue(app.texts().toString(), "Welcome to the demo operator's TV service." in app.texts())
    }

    @Test
    fun loginLandsOnHomeWithSideMenu() {
        login("demo", "demo1234")
        // Arriving at home can take a while after submitting, so the check waits for it rather
        // than reading the destination at once.
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
        val menu = (app.activity as HomeActivity).binding!!.navigationMenu
        assertEquals(View.VISIBLE, menu.visibility)
        val items = menu.findViewById<RecyclerView>(com.syveria.android.tv.R.id.recyclerView).adapter!!.itemCount
        assertTrue(items > 0)
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        login("demo", "wrong")
        // A refused sign-in leaves the user on the login screen, with the server's own message
        // shown.
        assertEquals("nav_login", app.destination())
        assertTrue(app.texts().toString(), "These credentials do not match our records." in app.texts())
    }

    @Test
    fun emptyIdentifierIsRefused() {
        login("", "demo1234")
        assertEquals("nav_login", app.destination())
        val required = app.activity.getString(com.syveria.resources.R.string.auth_customer_email_or_mobile_required)
        assertTrue(app.texts().toString(), required in app.texts())
    }

    @Test
    fun nextStartSignsInWithStoredToken() {
        login("demo", "demo1234")
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
        val token = StoreKey.AUTH_ACCESS_TOKEN.asString()
        // After the restart the app must open straight on home with no new login, and the token
        // read before must still be the stored one.
        app.restart()
        assertEquals("nav_home_fragment", app.destination())
        assertEquals(token, StoreKey.AUTH_ACCESS_TOKEN.asString())
    }
}
