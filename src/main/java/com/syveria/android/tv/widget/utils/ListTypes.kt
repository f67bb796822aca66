/*
 * Distinct integer constants that name kinds of list entries, from loading and header rows to a
 * more indicator.
 */
package com.syveria.android.tv.widget.utils

object ListTypes {
    const val LOADING = 0
    const val HEADER = 1
    const val ITEM = 2
    const val LIST_CENTER = 3
    const val LIST_START = 4
    const val LIST_START_LEANBACK = 5
    const val LIST_ITEM = 6
    const val LIST_MORE_INDICATOR = 7
}
