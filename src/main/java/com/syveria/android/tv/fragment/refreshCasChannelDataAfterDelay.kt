/*
 * Waits ten seconds, then asks SharedManager to refresh CAS channel data.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.SharedManager
import kotlinx.coroutines.delay

private suspend fun refreshCasChannelDataAfterDelay() {
    delay(10_000L)
    SharedManager.refreshCasChannelData()
}
