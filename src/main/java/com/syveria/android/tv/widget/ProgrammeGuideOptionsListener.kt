/*
 * Connects a programme list to the channel menu: a click hands the selected programme to the
 * menu's options, and focus copies its title, time and description into the info panel, indexing
 * the list directly.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.tv.listeners.MenuListener

class ProgrammeGuideOptionsListener(
    private val channelMenuView: ChannelMenuView, private val programmeList: List<EpgChannelProgram>
) : MenuListener {
    override fun onProgrammeClick(index: Int) {
        channelMenuView.programGuideOptions(programmeList[index])
    }

    override fun onProgrammeFocus(index: Int) {
        channelMenuView.binding.programText.text = programmeList[index].title
        channelMenuView.binding.durationText.text = programmeList[index].formattedProgrammeTime()
        channelMenuView.binding.programDescription.text =
            programmeList[index].content
    }
}
