/*
 * Channel click must be handled; focus and load-more hooks default to doing nothing.
 */
package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.EpgChannel

interface ChannelListListener {
    fun onChannelClick(channel: EpgChannel)
    fun onChannelModelFocused(channel: EpgChannel?) {}
    fun onLoadItems() {}
}
