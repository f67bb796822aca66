/*
 * Sorts items by ascending channel number; each compared item must be an EpgChannel.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannel

class ChannelNoComparatorOne<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int =
        compareValues((o as EpgChannel).channelNo, (o1 as EpgChannel).channelNo)
}
