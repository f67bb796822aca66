/*
 * Sorts EPG channels by channelNo, highest first, by swapping the arguments to compareValues, so
 * any null channelNo comes last.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.model.EpgChannel
import java.util.Comparator

internal class ChannelNoDescendingComparator<T> : Comparator<EpgChannel> {
    override fun compare(a: EpgChannel, b: EpgChannel): Int = compareValues(b.channelNo, a.channelNo)
}
