package com.syveria.android.sdk.locale

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/**
 * An activity whose resources follow the locale last chosen in the app.
 */
abstract class LocaleAwareCompatActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleStore.wrap(newBase))
    }

    /**
     * Switches the app to the locale and recreates this activity; the same locale again does
     * nothing.
     */
    fun updateLocale(locale: Locale) {
        if (LocaleStore.stored(this) == locale) return
        LocaleStore.store(this, locale)
        Locale.setDefault(locale)
        val application = applicationContext.resources
        val configuration = Configuration(application.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        application.updateConfiguration(configuration, application.displayMetrics)
        recreate()
    }
}
