/*
 * Channel list callbacks with empty default bodies, so implementers override only the events they
 * need.
 */
package com.syveria.android.tv.adapter.listeners

import com.syveria.android.sdk.model.EpgChannel

interface ChannelListListener {
    fun onChannelHighlighted(channel: EpgChannel?) {

    }

    fun onChannelPressed(channel: EpgChannel) {

    }

    fun onLoadMore() {

    }

}
