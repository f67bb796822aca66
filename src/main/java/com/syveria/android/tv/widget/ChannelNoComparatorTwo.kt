/*
 * Casts both items to EpgChannel and compares their channel numbers, giving ascending order.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannel

class ChannelNoComparatorTwo<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int =
        compareValues((o as EpgChannel).channelNo, (o1 as EpgChannel).channelNo)
}
