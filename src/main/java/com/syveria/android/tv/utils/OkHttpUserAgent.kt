/*
 * Builds a user-agent string once, at construction, from the given name, the app's version name,
 * package name and version code, and the device's Android release, model, brand and device fields.
 * Each call to getUserAgentString appends a network client's own agent to that fixed prefix and
 * strips diacritical marks from the result.
 */
package com.syveria.android.tv.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

class OkHttpUserAgent(ctx: Context, name: String?) {
    /**
     * Set once in init and reused unchanged by every getUserAgentString call.
     */
    private val userAgentString: String

    fun getUserAgentString(networkClientUserAgent: String?): String {
        // A null networkClientUserAgent is formatted by %s as the text "null", so the result ends
        // in " null".
        return deaccent(String.format("%s %s", userAgentString, networkClientUserAgent))
    }

    private fun getModel(): String {
        return Build.MODEL
    }

    private fun getAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }

    private fun getBrand(): String {
        return Build.BRAND
    }

    private fun getDevice(): String {
        return Build.DEVICE
    }

    private fun getVersionCode(ctx: Context): Int {
        var v = 0
        try {
            // If the package lookup fails, v stays 0 and the string shows "build:0".
            v = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return v
    }

    private fun getPackageName(ctx: Context): String {
        return ctx.packageName
    }

    private fun getVersionName(ctx: Context): String {
        return try {
            "${ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName}"
        } catch (ignored: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }

    init {
        // Locale.US keeps %d written in ASCII digits whatever the device locale is.
        userAgentString = String.format(
            Locale.US,
            "%s/%s (%s; build:%d; Android %s; Model:%s; Brand:%s; Device:%s)",
            name,
            getVersionName(ctx),
            getPackageName(ctx),
            getVersionCode(ctx),
            getAndroidVersion(), getModel(),
            getBrand(), getDevice()
        )
    }

    private fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // Uses the label string resource when one is set (labelRes non-zero), otherwise the
        // non-localized label.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            stringId
        )
    }

    companion object {
        // Strips diacritical marks so the header only carries plain characters
        private fun deaccent(source: String): String {
            // NFD splits a letter such as "é" into "e" plus a combining accent, and the pattern
            // then removes that accent, leaving "e".
            val temp = Normalizer.normalize(source, Normalizer.Form.NFD)
            val pattern: Pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(temp).replaceAll("")
        }
    }
}
