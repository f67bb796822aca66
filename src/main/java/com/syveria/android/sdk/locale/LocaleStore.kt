package com.syveria.android.sdk.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the locale chosen with LocaleAwareCompatActivity.updateLocale and applies it to the
 * application's and each activity's context before they load resources, so the choice holds after
 * a restart.
 */
internal object LocaleStore {
    private const val PREFS_NAME = "locale_aware"
    private const val KEY_LOCALE = "locale"

    fun stored(context: Context): Locale? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LOCALE, null)
            ?.let { Locale.forLanguageTag(it) }

    fun store(context: Context, locale: Locale) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LOCALE, locale.toLanguageTag()).apply()
    }

    /**
     * The context itself when no locale was chosen yet.
     */
    fun wrap(context: Context): Context {
        val locale = stored(context) ?: return context
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
