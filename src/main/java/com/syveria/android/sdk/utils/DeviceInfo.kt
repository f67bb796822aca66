/*
 * Reads device identity values from android.os.Build, system properties and secure settings, and
 * formats a user-agent string from them.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

class DeviceInfo {
    fun userAgent(appName: String): String {
        // For example, app "Tv", stored build version "1.2", model "Pixel 7" and device "panther"
        // give "Tv/1.2 (Pixel 7, panther) Android".
        val userAgent = "%s/%s (%s, %s) Android"
        return String.format(
            userAgent,
            appName,
            StoreKey.BUILD_VERSION.asString(),
            Build.MODEL,
            Build.DEVICE
        )
    }

    val deviceModel: String get() {
        return Build.MODEL
    }

    val device: String? get() {
        return Build.DEVICE
    }

    val deviceProductModel: String? get() {
        return Build.PRODUCT
    }

    val deviceSDK: String get() {
        return Build.VERSION.SDK_INT.toString() + ""
    }

    val deviceOS: String? get() {
        // This is the kernel version from the os.version property, not the Android release.
        return System.getProperty("os.version")
    }
    fun getDeviceId(context: Context?): String {
        // Reads the ANDROID_ID secure setting through the given context's content resolver.
        return Settings.Secure.getString(
            context?.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }
}
