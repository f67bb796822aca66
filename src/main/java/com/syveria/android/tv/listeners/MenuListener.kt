package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory

/**
 * Focus and click callbacks for categories, channels and programmes, all with empty defaults;
 * programmes are identified by index, not by object.
 */
interface MenuListener {

    fun onCategoryFocused(category: EpgChannelCategory) {}
    fun onChannelFocused(channel: EpgChannel) {}
    fun onCategoryClick(category: EpgChannelCategory) {}
    fun onChannelClick(channel: EpgChannel) {}
    fun onProgrammeFocus(programmeIndex: Int) {}
    fun onProgrammeClick(programmeIndex: Int) {}
    fun onLoadItems() {}
}
