/*
 * Keeps one SharedPreferences in a static field and reads and writes single keys through it.
 * Prefs.Builder().build() must run first; any read or write before that throws
 * IllegalStateException. Writes go through apply(), so a later read through this store sees the
 * value at once while the disk write happens in the background.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Static access to one SharedPreferences file, chosen once by [Builder.build] at application start.
 */
object Prefs {
    /**
     * Null until build runs; each later build replaces it.
     */
    private var preferences: SharedPreferences? = null

    /**
     * Throws until [Builder.build] has run.
     */
    val preferencesStore: SharedPreferences
        get() = preferences ?: throw IllegalStateException("Prefs used before Prefs.Builder().build()")

    fun getString(key: String, defValue: String?): String? = preferencesStore.getString(key, defValue)
    fun putString(key: String, value: String?) = preferencesStore.edit().putString(key, value).apply()
    fun getBoolean(key: String, defValue: Boolean): Boolean = preferencesStore.getBoolean(key, defValue)
    fun putBoolean(key: String, value: Boolean) = preferencesStore.edit().putBoolean(key, value).apply()
    fun getLong(key: String, defValue: Long): Long = preferencesStore.getLong(key, defValue)
    fun putLong(key: String, value: Long) = preferencesStore.edit().putLong(key, value).apply()
    /**
     * Falls back to defValue when the store gives null.
     */
    fun getStringSet(key: String, defValue: Set<String>): Set<String> =
        preferencesStore.getStringSet(key, defValue) ?: defValue
    fun putStringSet(key: String, value: Set<String>) = preferencesStore.edit().putStringSet(key, value).apply()
    fun contains(key: String): Boolean = preferencesStore.contains(key)
    fun remove(key: String) = preferencesStore.edit().remove(key).apply()

    class Builder {
        private var context: Context? = null
        // Private to the app unless setMode changes it.
        private var mode = Context.MODE_PRIVATE
        private var prefsName: String? = null
        private var useDefault = false

        fun setContext(context: Context) = apply { this.context = context }
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setPrefsName(prefsName: String) = apply { this.prefsName = prefsName }
        fun setUseDefaultSharedPreference(useDefault: Boolean) = apply { this.useDefault = useDefault }

        /**
         * The default shared preferences win over the name and mode when both are set.
         */
        fun build() {
            // build needs a context and throws without one, so setContext must be called first.
            val context = context ?: throw IllegalStateException("Prefs.Builder needs a context")
            // With useDefault set, prefsName and mode are ignored. Otherwise an unset name falls
            // back to the package name, so the file is named after the app's package.
            preferences = if (useDefault) {
                PreferenceManager.getDefaultSharedPreferences(context)
            } else {
                context.getSharedPreferences(prefsName ?: context.packageName, mode)
            }
        }
    }
}
