/*
 * Callback contract that reports a pressed channel together with an accompanying channel category.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory

interface ChannelMenuItemSelector {

fun onChannelPressed(channel: EpgChannel, category: EpgChannelCategory)
}
