package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.utils.isPastDate

/**
 * All callbacks default to no-ops, so implementers override only what they need.
 */
interface ChannelGuideItemListener {

    /**
     * A programme that has ended is a catch-up tap; any other programme cell plays its channel.
     */
    fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?) {
        val programme = epgChannelProgram ?: return
        if (programme.stopAt.isPastDate()) onCatchUpTap(programme)
        else programme.channelId?.let { onChannelPlayTap(it) }
    }
    fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?) {}
    fun onGuideDismissed() {}
    fun onChannelPlayTap(channelId: Long) {}
    fun onCatchUpTap(programmeGuide: EpgChannelProgram) {}
}
