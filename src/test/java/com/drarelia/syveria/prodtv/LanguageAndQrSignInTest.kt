/*
 * Runs sign-in on an operator with the strict content-language filter and QR sign-in, both turned
 * on as system properties for the class and cleared afterwards. A shared helper opens the login
 * screen and answers the language question before each test. NATIVE graphics give real bitmap
 * pixels, so the QR image can be decoded. One test dismisses the QR dialog, signs in with the
 * form, and checks that only Spanish or playback channels remain. The other decodes the QR image,
 * confirms it through the backend as a phone signed in with its own token, checks that the code is
 * single-use, and waits for the box to reach home.
 */
package com.drarelia.syveria.prodtv

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.syveria.android.sdk.SharedManager
import com.syveria.android.tv.activity.BaseActivity
import com.syveria.resources.R
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * An operator with the strict content-language filter and the QR sign-in: the login screen asks
 * for the content languages first, then shows the backend's QR code over the form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LanguageAndQrSignInTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // The backend starts first; then both switches are set before any test creates the
            // app.
            AppDriver.startBackend()
            System.setProperty("syveria.strict_language_filter", "true")
            System.setProperty("syveria.login_qrcode", "true")
        }

        @JvmStatic
        @AfterClass
        fun switchesOff() {
            // Cleared so that later classes run without them.
            System.clearProperty("syveria.strict_language_filter")
            System.clearProperty("syveria.login_qrcode")
        }
    }

    private val app = AppDriver()

    private fun text(id: Int) = app.activity.getString(id)

    /** Opens the login screen and answers its content-language question with Spanish alone. */
    private fun loginScreenWithSpanish() {
        app.start()
        app.click(text(R.string.auth_login))
        // After the first submit, the content warning must be on screen.
        app.click(text(R.string.common_submit))
        assertTrue(app.texts().toString(), text(R.string.prefs_content_warning) in app.texts())
        // Down then enter picks the focused option.
        app.press("down")
        app.press("enter")
        app.click(text(R.string.common_submit))
    }

    private fun qrDialog(): DialogFragment {
        // Two levels of primary navigation fragments: the activity's host, then the login screen
        // within it. Each !! throws if its level is missing.
        val login = (app.activity as BaseActivity).supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        // Fails with a null or cast error if no dialog with this tag is shown.
        return login.childFragmentManager.findFragmentByTag("LoginQRCodeFragment") as DialogFragment
    }

    @Test
    fun strictLanguagesAreAskedAtLoginAndFilterTheChannels() {
        loginScreenWithSpanish()
        qrDialog().dismiss()
        // The forgot-password text means the form is visible again.
        assertTrue(app.waitUntil { text(R.string.forgot_password) in app.texts() })
        app.enter("inputCustomerID", "demo")
        app.enter("inputPassword", "demo1234")
        app.click(text(R.string.auth_login))
        // Sign-in can finish asynchronously, so the test polls for home.
        assertTrue(app.waitUntil { app.destination() == "nav_home_fragment" })
        val channels = SharedManager.safeChannels()
        // The filtered list is non-empty and strictly smaller than the full list.
        assertTrue(channels.isNotEmpty() && channels.size < SharedManager.channelAll().size)
        // Every remaining channel is Spanish or has meta.playback set.
        assertTrue(channels.map { it.language }.toString(), channels.all { it.language == "es" || it.meta?.playback == true })
    }

    /** The QR code is read as a phone reads it, and the phone's account confirms it. */
    @Test
    fun qrCodeShowsTheBackendsSignInCode() {
        loginScreenWithSpanish()
        val image = qrDialog().requireView().findViewById<ImageView>(com.syveria.android.tv.R.id.imageViewCode)
        // The image is set asynchronously; this waits until it is a bitmap.
        assertTrue(app.waitUntil { image.drawable is BitmapDrawable })
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // Copies the ARGB pixels row by row, with a stride of one row width.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Decodes the pixels with ZXing's luminance source and hybrid binarizer, as a phone camera
        // reader would.
        val url = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // The code's URL is the backend base URL followed by the verify path and the code query.
        assertTrue(url, url.startsWith(System.getProperty("syveria.oms.url") + "api/v7/auth/account/verify-qrcode?code="))

        val phone = JSONObject().put("username", "demo").put("password", "demo1234").put("x_syveria_id", "demo-phone")
        // The phone signs in with its own device id and gets its own access token.
        val token = JSONObject(AppDriver.call("POST", "api/v8/auth/login", phone)).getString("access_token")
        // Reduced to a path relative to the base URL, the form that AppDriver.call takes.
        val path = url.removePrefix(System.getProperty("syveria.oms.url"))
        // The first confirmation is accepted.
        assertEquals("The TV is signing in.", JSONObject(AppDriver.call("POST", path, token = token)).getString("message"))
        // A second confirmation of the same code is refused, so each code works once.
        assertTrue(AppDriver.call("POST", path, token = token).contains("This QR code has expired."))
        // The backend pushes the sign-in token to the boxes over MQTT; this box takes its own.
        assertTrue(app.describe(), app.waitUntil { app.destination() == "nav_home_fragment" })
    }
}
