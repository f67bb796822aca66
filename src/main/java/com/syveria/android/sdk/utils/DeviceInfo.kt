package com.syveria.android.sdk.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

class DeviceInfo {
    fun userAgent(appName: String): String {
        val userAgent = "%s/%s (%s, %s) Android"
        return String.format(
            userAgent,
            appName,
            StoreKey.BUILD_VERSION,
            Build.MODEL,
            Build.DEVICE
        )
    }

    fun getDeviceModel(): String {
        return Build.MODEL
    }

    fun getDevice(): String? {
        return Build.DEVICE
    }

    fun getDeviceProductModel(): String? {
        return Build.PRODUCT
    }

    fun getDeviceSDK(): String {
        return Build.VERSION.SDK_INT.toString() + ""
    }

    fun getDeviceOS(): String? {
        return System.getProperty("os.version")
    }
    fun getDeviceId(context: Context?): String {
        return Settings.Secure.getString(
            context?.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }
}
