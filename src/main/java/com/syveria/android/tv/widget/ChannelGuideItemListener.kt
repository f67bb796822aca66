package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannelProgram

/**
 * All callbacks default to no-ops, so implementers override only what they need.
 */
interface ChannelGuideItemListener {

    fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?) {}
    fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?) {}
    fun onGuideDismissed() {}
    fun onChannelPlayTap(channelId: Long) {}
    fun onCatchUpTap(programmeGuide: EpgChannelProgram) {}
}
