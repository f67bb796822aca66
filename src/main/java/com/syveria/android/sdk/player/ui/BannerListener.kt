/*
 * Callback through which banner loading signals dismissal, driving banner rotation.
 */
package com.syveria.android.sdk.player.ui

import android.os.Bundle

interface BannerListener {

    fun onBannerLoaded()
    fun onBannerDismiss(bundle: Bundle)
}
