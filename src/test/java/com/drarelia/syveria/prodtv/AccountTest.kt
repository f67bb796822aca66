/*
 * Drives the TV app through its welcome screen under Robolectric in a landscape TV configuration,
 * against the test backend started once for the class. Each test starts the launcher activity,
 * clicks views found by the text they show, types into fields found by resource name, and checks
 * the screen's texts and the navigation destination. Some steps also read from or call the backend
 * directly, such as the outbox of sent codes and the device list, to act as a second device or to
 * check what the server holds.
 */
package com.drarelia.syveria.prodtv

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.activity.BaseActivity
import com.syveria.resources.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The account jobs from the welcome screen against the stand-in backend: sign-up, password reset,
 * voucher sign-in and redeem, and the device limit at sign-in and at start-up. Each job uses an
 * account of its own, so the shared ones stay as other tests expect them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AccountTest {

    companion object {
        /**
         * JvmStatic makes the companion method the static method BeforeClass needs, so the backend
         * and its system properties exist before any test's Application reads them.
         */
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh driver; its start ends
     * the app the previous test left running.
     */
    private val app = AppDriver()

    private fun text(id: Int) = app.activity.getString(id)

    /**
     * The welcome screen's login button opens the form, and the same label then submits it.
     */
    private fun login(identifier: String, password: String) {
        app.click(text(R.string.auth_login))
        app.enter("inputCustomerID", identifier)
        app.enter("inputPassword", password)
        app.click(text(R.string.auth_login))
    }

    @Test
    fun signUpChecksTheEmailCodeAndLandsOnHome() {
        app.start()
        app.click(text(R.string.common_signup))
        app.enter("input_customer_email", "viewer@operator.invalid")
        app.click(text(R.string.common_continue))
        val code = AppDriver.sentCode("viewer@operator.invalid")
        // A wrong code made from the real one: add 1 and keep four digits, so 0412 becomes 0413
        // and 9999 becomes 0000, which differs from the sent code.
        app.enter("inputOtpCode", "%04d".format((code.toInt() + 1) % 10000))
        app.click(text(R.string.auth_submit_otp_code))
        assertTrue(app.texts().toString(), "The code is not correct." in app.texts())
        app.enter("inputOtpCode", code)
        app.click(text(R.string.auth_submit_otp_code))
        assertEquals("nav_sign_up", app.destination())
        app.enter("input_customer_name", "Viewer")
        app.enter("input_password", "viewer123")
        // A confirmation one character off, to reach the mismatch message before the real sign-up.
        app.enter("input_password_confirmed", "viewer124")
        app.click(text(R.string.common_signup))
        assertTrue(app.texts().toString(), text(R.string.auth_password_confirmed_not_matched) in app.texts())
        app.enter("input_password_confirmed", "viewer123")
        app.click(text(R.string.common_signup))
        // Sign-up finishes over the network, so the test waits for the home destination instead of
        // reading it at once.
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
        assertEquals("viewer@operator.invalid", SharedManager.authAccount()?.email)
    }

    @Test
    fun forgotPasswordSetsANewOneThatSignsIn() {
        app.start()
        app.click(text(R.string.auth_login))
        app.click(text(R.string.forgot_password))
        app.enter("inputIdentifier", "5550121")
        app.click(text(R.string.common_submit))
        // Exactly one message in this number's outbox shows the reset request sent one code.
        assertEquals(1, JSONArray(URL(System.getProperty("syveria.oms.url") + "outbox?to=5550121").readText()).length())
        app.enter("inputOtpCode", AppDriver.sentCode("5550121"))
        app.click(text(R.string.auth_submit_otp_code))
        app.enter("inputPassword", "reset5678")
        app.enter("inputConfirmPassword", "reset5678")
        app.click(text(R.string.password_reset))
        assertTrue(app.texts().toString(), "Your password is changed. Sign in with the new one." in app.texts())
        // The old password must now fail; the retry below reuses the filled form and changes only
        // the password field.
        login("reset", "reset1234")
        assertTrue(app.texts().toString(), "These credentials do not match our records." in app.texts())
        app.enter("inputPassword", "reset5678")
        app.click(text(R.string.auth_login))
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
    }

    @Test
    fun voucherSignsInThenRedeemsOntoTheAccount() {
        app.start()
        app.click(text(R.string.common_redeem_voucher))
        app.enter("input_voucher_code", "7777888899")
        app.click(text(R.string.common_redeem_voucher))
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
        (app.activity as BaseActivity).navigationController().navigate(com.syveria.android.tv.R.id.home_accounts)
        app.settle()
        assertTrue(app.texts().toString(), "voucher-7777888899" in app.texts())
        app.click("Redeem code")
        app.enter("input_voucher_code", "1111222233")
        app.click(text(R.string.common_redeem_voucher))
        assertTrue(app.texts().toString(), "The voucher is redeemed: SPORTS for 30 days." in app.texts())
        // The same code a second time must be refused.
        app.enter("input_voucher_code", "1111222233")
        app.click(text(R.string.common_redeem_voucher))
        assertTrue(app.texts().toString(), "This voucher has already been redeemed." in app.texts())
    }

    @Test
    fun accountCreatesAProfileAndLogsOut() {
        app.start()
        app.click(text(R.string.common_redeem_voucher))
        app.enter("input_voucher_code", "4444555566")
        app.click(text(R.string.common_redeem_voucher))
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
        app.menu(text(R.string.home_account))
        assertEquals("home_accounts", app.destination())
        // No PIN pad guards the account screen for this account.
        assertFalse(app.showsPinPad())
        // Back leaves the account screen as it is; a second Back opens the side menu, whose items open.
        app.press("back")
        app.menu(text(R.string.home_info))
        assertEquals("nav_info_fragment", app.destination())
        // The account item is reached by moving up from the info item in the side menu.
        app.menu(text(R.string.home_account), "up")
        app.click(text(R.string.account_profile_create))
        app.click(text(R.string.account_profile_create_submit))
        // Submitting with an empty name shows the required-field message and stays on the form.
        assertTrue(app.texts().toString(), "The name field is required." in app.texts())
        app.enter("input_customer_name", "Kids room")
        app.click(text(R.string.account_profile_create_submit))
        assertEquals("home_accounts", app.destination())
        assertTrue(app.texts().toString(), "Kids room" in app.texts())
        app.click("Logout")
        app.click(text(R.string.logout_action_yes))
        assertTrue(app.waitUntil { app.destination() == "nav_welcome" })
    }

    /**
     * The household account holds one device. Signing in here logs the other box out; then the
     * other box takes the place back, and this box's next start asks again.
     */
    @Test
    fun deviceLimitLogsOneDeviceOutAtSignInAndAtStartUp() {
        app.start()
        login("household", "household1234")
        assertTrue(app.texts().toString(), "Bedroom box" in app.texts())
        app.press("enter")
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })

        // Read as the operator would: the account holds exactly one device after this box signed
        // in.
        val devices = JSONArray(AppDriver.call("GET", "api/v8/auth/account/household/devices"))
        assertEquals(1, devices.length())
        // Logging that device out and signing in from a second box with its own id takes the one
        // place.
        AppDriver.call("GET", "api/v8/auth/account/household/devices/${devices.getJSONObject(0).getInt("id")}/logout")
        val kitchen = JSONObject().put("username", "household").put("password", "household1234")
            .put("x_syveria_id", "kitchen-box").put("device", JSONObject().put("model", "Kitchen TV"))
        assertTrue(AppDriver.call("POST", "api/v8/auth/login", kitchen).contains("access_token"))

        app.restart()
        // The next start stops on the loading screen, which lists the device now signed in.
        assertEquals("nav_loading", app.destination())
        assertTrue(app.texts().toString(), "Kitchen TV" in app.texts())
        app.press("enter")
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
        // After Enter, the first device the backend lists carries this box's stored device id.
        assertEquals(StoreKey.SYVERIA_DEVICE_ID.asString(), JSONArray(AppDriver.call("GET", "api/v8/auth/account/household/devices")).getJSONObject(0).getString("uuid"))
    }
}
