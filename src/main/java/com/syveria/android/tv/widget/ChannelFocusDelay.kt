/*
 * Waits the channel menu's configured delay in milliseconds, then loads this channel's programme
 * guide into that menu; it must run inside a coroutine.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannel
import kotlinx.coroutines.delay

class ChannelFocusDelay(
    private val channelMenuView: ChannelMenuView,
    private val channel: EpgChannel
) {
    suspend fun execute() {
        delay(channelMenuView.delayMilliSeconds)
        channelMenuView.loadChannelProgrammeGuide(channel)
    }
}
