package com.syveria.android.sdk.locale

import android.app.Application
import android.content.Context

/**
 * An application whose resources follow the locale last chosen in the app.
 */
abstract class LocaleAwareApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleStore.wrap(base))
    }
}
