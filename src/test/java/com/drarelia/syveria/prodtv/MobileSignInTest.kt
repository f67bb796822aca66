/*
 * Tests the sign-in screen that uses a code sent to a mobile number. The class sets two
 * properties: the welcome screen is off and the sign-in method is LOGIN_MOBILE_OTP, so start()
 * lands straight on that screen. An unknown number and a wrong code each show their error and are
 * cleared before the right code, read back from the backend, reaches home.
 */
package com.drarelia.syveria.prodtv

import com.syveria.android.sdk.utils.StoreKey
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in by a code sent to the mobile number, the login screen of an operator that signs in so. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class MobileSignInTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            // Set before any test starts the app; the properties are cleared after the class so
            // other test classes get the default login.
            System.setProperty("syveria.auth_welcome_ui", "false")
            System.setProperty("syveria.auth_sign_in_method", "LOGIN_MOBILE_OTP")
        }

        @JvmStatic
        @AfterClass
        fun switchesOff() {
            System.clearProperty("syveria.auth_welcome_ui")
            System.clearProperty("syveria.auth_sign_in_method")
        }
    }

    private val app = AppDriver()

    /** Types on the screen's keypad. */
    private fun keypad(digits: String) = digits.forEach { app.click("$it") }

    @Test
    fun mobileCodeSignsInAndLandsOnHome() {
        app.start()
        assertEquals("nav_login_mobile_otp", app.destination())
        keypad("5550199")
        app.click("Get OTP")
        assertTrue(app.texts().toString(), "No account uses this mobile number." in app.texts())
        app.click("Clear")
        keypad("5550100")
        app.click("Get OTP")
        // The code the backend recorded for this number, with the +1 dial code before the typed
        // digits.
        val code = AppDriver.sentCode("+15550100")
        // Builds a wrong code from the real one: add one, wrap at 10000, pad to four digits, so
        // 0042 becomes 0043 and 9999 becomes 0000. toInt throws if the code is not numeric.
        keypad("%04d".format((code.toInt() + 1) % 10000))
        app.click("Submit OTP")
        assertTrue(app.texts().toString(), "The code is not correct." in app.texts())
        app.click("Clear")
        keypad(code)
        app.click("Submit OTP")
        // The home screen may come after the sign-in call returns, so the test waits rather than
        // asserting at once.
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
    }

    @Test
    fun aRegionMissingFromTheDialCodesStillShowsTheForm() {
        app.start()
        // The country is stored after the first start, and the restart rebuilds the form with it;
        // the "+" shows the dial prefix is still drawn.
        StoreKey.PREFS_LOCATION_COUNTRY.putString("fr")
        app.restart()
        assertEquals("nav_login_mobile_otp", app.destination())
        assertTrue(app.texts().toString(), "+" in app.texts())
    }
}
