/*
 * Reacts to clicks and dismissal in the channel guide shown over the player. A click on a
 * programme of the channel already playing only hides the guide. Any other click records a
 * "Channel Change" event from the guide and asks the fragment to load that channel. Focus changes
 * are ignored. Dismissal resets two layout guidelines.
 */
package com.syveria.android.tv.fragment

import android.view.View
import androidx.constraintlayout.widget.Guideline
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.ChannelGuideItemListener

/**
 * Set [ChannelGuideItemListener] for [ChannelGuideView]
 *
 * @param fragment [ChannelPlayFragment] where the listener set to [ChannelGuideView]
 */
internal class ProgrammeGuideItemListener(
    private val fragment: ChannelPlayFragment,
) : ChannelGuideItemListener {

    override fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?) {
        // hide guide view if you have selected the current channel in the grid
        if (epgChannelProgram != null &&
            (epgChannelProgram.channelId != null) &&
            (epgChannelProgram.channelId == fragment.currentChannel.id)
        ) {
            fragment.channelGuideView?.hide()
            return
        }
        // The analytics singleton and its events object may be null, in which case nothing is
        // recorded.
        Countly.sharedInstance()?.events()
            ?.recordEvent("Channel Change", mapOf("location" to "Channel Guide"))
        // A null programme or null channel id reaches loadChannel as null.
        fragment.loadChannel(epgChannelProgram?.channelId?.toString())
    }

    override fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?) {
    }

    override fun onGuideDismissed() {
        fragment.view?.apply {
            // Percent 0 puts the horizontal guideline at the top edge and percent 1 puts the
            // vertical guideline at the right edge.
            findViewById<Guideline>(R.id.horizontalGuideline)?.setGuidelinePercent(0f)
            findViewById<Guideline>(R.id.verticalGuideline)?.setGuidelinePercent(1f)
        }
    }
}
