package com.syveria.android.sdk.locale

import java.util.Locale

/**
 * The languages the app can switch to; the settings store a locale's language code.
 */
object Locales {
    val english: Locale = Locale("en")
    val hindi: Locale = Locale("hi")
    val telugu: Locale = Locale("te")
    val tamil: Locale = Locale("ta")
    val kannada: Locale = Locale("kn")
    val bangla: Locale = Locale("bn")
    val bahamas: Locale = Locale("en", "BS")
    val spanish: Locale = Locale("es")
    val portuguese: Locale = Locale("pt")
}
