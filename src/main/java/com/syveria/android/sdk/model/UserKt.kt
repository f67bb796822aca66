/*
 * Picks a channel's display name, preferring a translation over channel_name.
 */
@file:JvmName("UserKt")

package com.syveria.android.sdk.model

import com.syveria.android.sdk.utils.StoreKey

val AlacarteChannel.localizedChannelName: String?
    get() {
        val languageKey = StoreKey.PREFS_LANGUAGE_LOCALE.asString()
        // A missing translation map or language key falls back to channel_name.
        channel_name_tr?.toMap()?.get(languageKey)?.let {
            return it
        }

        return channel_name
    }
