/*
 * Waits the menu's delay, then loads the channels of the category at position, which must be a
 * valid index.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannelCategory
import kotlinx.coroutines.delay

internal suspend fun loadChannelsAfterDelay(
    channelMenuView: ChannelMenuView,
    menuCategoryList: List<EpgChannelCategory>,
    position: Int
) {
    delay(channelMenuView.delayMilliSeconds)
    channelMenuView.loadChannels(menuCategoryList[position])
}
