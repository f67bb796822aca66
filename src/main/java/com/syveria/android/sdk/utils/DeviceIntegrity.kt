package com.syveria.android.sdk.utils

import android.app.Application
import android.content.Context
import android.provider.Settings
import com.syveria.android.sdk.configuration.SecureInstallation
import timber.log.Timber
import java.util.Locale
import java.util.UUID

/**
 * DeviceIntegrity
 * ───────────────
 * Stateless helpers that compare the current environment with stored values.
 *
 * Both checks pass (return `true`) when an exception is thrown.
 */
object DeviceIntegrity {

    private const val TAG = "DeviceIntegrity"

    /**
     * Returns `true`  — stored device ID matches the UUID derived from the
     *                   current Android-ID (case-insensitive).
     * Returns `false` — IDs don't match, the stored ID is blank or the
     *                   Android-ID is unavailable.
     *
     * Returns `true` (pass) on any exception.
     */
    fun isSystemDeviceId(context: Context, storedId: String): Boolean {
        if (storedId.isBlank()) return false  // blank never matches
        return try {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: return false
            val expected = UUID.nameUUIDFromBytes(androidId.toByteArray())
                .toString()
                .uppercase()
            storedId.uppercase() == expected
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "isSystemDeviceId check failed")
            true // fail-safe
        }
    }

    /**
     * Returns `true`  — the app's signature hash matches the expected hash
     *                   (ignoring surrounding whitespace), or the expected
     *                   hash is blank.
     * Returns `false` — the hashes differ.
     */
    fun isSignatureValid(context: Context, expectedHash: String): Boolean {
        if (expectedHash.isBlank()) return true // no expected hash configured
        return try {
            val current = SecureInstallation.hashSignature(context.applicationContext as Application)
            val match = current.trim() == expectedHash.trim()
            if (!match) {
                Timber.tag(TAG).w("Signature mismatch — actual=${current.trim()} expected=$expectedHash")
            }
            match
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "isSignatureValid check failed")
            true // fail-safe
        }
    }
}
