/*
 * Sorts EPG channels by channelNo, lowest first; compareValues ranks any null channelNo before
 * every number.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.model.EpgChannel
import java.util.Comparator

internal class ChannelNoAscendingComparator<T> : Comparator<EpgChannel> {
    override fun compare(a: EpgChannel, b: EpgChannel): Int = compareValues(a.channelNo, b.channelNo)
}
