/*
 * Context and Activity extension helpers for the TV app. They get the app's TVApplication, build a
 * device description for requests, launch another installed app, hide the soft keyboard and
 * convert dp to pixels. The functions share no state and can be called in any order.
 */
package com.syveria.android.tv.extension

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.syveria.android.sdk.isEmulator
import com.syveria.android.sdk.network.request.DeviceRequest
import com.syveria.android.sdk.utils.DeviceInfo
import com.syveria.android.tv.TVApplication
import kotlin.math.roundToInt

/**
 * Returns the application context only when it is a TVApplication, otherwise null, so callers get
 * null instead of a failed cast.
 */
fun Context.tvApplication(): TVApplication? {
        val application = applicationContext
        if (application is TVApplication) {
            return application
        }
        return null
    }

fun Context.deviceModel(): DeviceRequest {
        val deviceInfo = DeviceInfo()
        // On an emulator, the model-related slots get a fixed "x86 Emulator" label instead of
        // DeviceInfo values. The device id, OS and SDK come from DeviceInfo in both branches, and
        // the arguments are positional, so their order must match the DeviceRequest constructor.
        if (isEmulator) {
            return DeviceRequest(
                "TV",
                "IPTV",
                "x86 Emulator",
                "x86 Emulator",
                deviceInfo.getDeviceId(this),
                "x86 Emulator",
                deviceInfo.deviceOS,
                deviceInfo.deviceSDK,
            )
        }
        return DeviceRequest(
            "TV",
            "IPTV",
            deviceInfo.deviceModel,
            deviceInfo.deviceProductModel,
            deviceInfo.getDeviceId(this),
            deviceInfo.device,
            deviceInfo.deviceOS,
            deviceInfo.deviceSDK,
        )
    }

// Returns false when the app was launched, true when no launch intent was found.
fun Context.launchApplication(identifier: String): Boolean {
    // The normal launcher intent is tried first, with the leanback launcher intent as a fallback
    // for apps that declare only a TV launcher. If packageManager is null, both lookups give null
    // and the function returns true.
    val intent = packageManager?.getLaunchIntentForPackage(identifier)
    if (intent != null) {
        startActivity(intent)
        return false
    } else {
        val leanbackIntent = packageManager?.getLeanbackLaunchIntentForPackage(identifier)
        if (leanbackIntent != null) {
            startActivity(leanbackIntent)
            return false
        }
    }
    return true
}

fun Activity.hideKeyboard(force: Boolean = false) {
    try {
        val imm =
            getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only while the input method is accepting text and a view has
        // focus, because the focused view supplies the window token.
        if (imm.isAcceptingText && currentFocus != null) {
            // With force, flag 0 hides the keyboard in every case, while HIDE_NOT_ALWAYS leaves it
            // open if the user explicitly showed it.
            if (force) {
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            } else {
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    } catch (e: Exception) {
        // A failure here is only printed, so hiding the keyboard never crashes the caller.
        e.printStackTrace()
    }
}

fun Context.dpToPx(dp: Float): Int {
    // For example, 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which roundToInt turns
    // into 5.
    return (dp * resources.displayMetrics.density).roundToInt()
}
