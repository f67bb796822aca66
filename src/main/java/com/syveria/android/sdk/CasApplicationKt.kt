/*
 * Returns the stored CasApplication whatever the receiver is, so it works only after that
 * application's onCreate.
 */
@file:JvmName("CasApplicationKt")

package com.syveria.android.sdk

import android.app.Application

/**
 * Application Extensions
 */
fun Application.sharedInstance(): CasApplication {
    return CasApplication.context
}
