/*
 * Opens the fragment's channel menu after a 250 ms pause.
 */
package com.syveria.android.tv.fragment

import kotlinx.coroutines.delay

private suspend fun ChannelPlayFragment.showChannelMenuAfterDelay() {
    delay(250L)
    showChannelMenu()
}
