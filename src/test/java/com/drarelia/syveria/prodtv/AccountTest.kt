package com.drarelia.syveria.prodtv

import com.syveria.android.tv.activity.BaseActivity
import org.json.JSONArray
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AccountTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    private val app = AppDriver()

    private fun text(id: Int) = app.activity.getString(id)

    /** The code in the last message the stand-in sent to [to] (its outbox: an SMS or an e-mail). */
    private fun code(to: String): String {
        val messages = JSONArray(URL(System.getProperty("syveria.oms.url") + "outbox?to=" + URLEncoder.encode(to, "UTF-8")).readText())
        return messages.getJSONObject(messages.length() - 1).getString("text").filter { it.isDigit() }
    }

    private fun show(label: String) = println("---- $label\n" + app.describe())

    @Test
    fun explore() {
        app.start()
        app.click(text(com.syveria.resources.R.string.common_signup)); show("signup")
        app.enter("input_customer_email", "viewer@operator.invalid")
        app.click(text(com.syveria.resources.R.string.common_continue)); show("code")
        app.enter("inputOtpCode", code("viewer@operator.invalid"))
        app.click(text(com.syveria.resources.R.string.auth_submit_otp_code)); show("form")
        app.enter("input_customer_name", "Viewer")
        app.enter("input_password", "viewer123")
        app.enter("input_password_confirmed", "viewer123")
        app.click(text(com.syveria.resources.R.string.common_signup)); show("after signup")
        (app.activity as BaseActivity).navigationController().navigate(com.syveria.android.tv.R.id.home_accounts); app.settle(); show("account")
    }

    @Test
    fun explore2() {
        app.start()
        app.click(text(com.syveria.resources.R.string.auth_login))
        app.click(text(com.syveria.resources.R.string.forgot_password)); show("forgot")
        app.enter("inputIdentifier", "5550101")
        app.click(text(com.syveria.resources.R.string.common_submit)); show("dialog")
        app.enter("inputOtpCode", code("5550101"))
        app.click(text(com.syveria.resources.R.string.auth_submit_otp_code)); show("reset")
        app.enter("inputPassword", "family5678")
        app.enter("inputConfirmPassword", "family5678")
        app.click(text(com.syveria.resources.R.string.password_reset)); show("after reset")
        app.click(text(com.syveria.resources.R.string.auth_login))
        app.enter("inputCustomerID", "family")
        app.enter("inputPassword", "family5678")
        app.click(text(com.syveria.resources.R.string.auth_login)); show("device limit")
        app.press("enter"); show("after enter")
    }

    @Test
    fun explore3() {
        app.start()
        app.click(text(com.syveria.resources.R.string.common_redeem_voucher)); show("voucher")
        app.enter("input_voucher_code", "7777888899")
        app.click(text(com.syveria.resources.R.string.common_redeem_voucher)); show("after voucher")
        (app.activity as BaseActivity).navigationController().navigate(com.syveria.android.tv.R.id.home_accounts); app.settle(); show("account")
        repeat(3) { app.press("right"); show("right") }
        app.press("enter"); show("enter")
    }
}
