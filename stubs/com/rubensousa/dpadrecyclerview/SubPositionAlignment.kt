// Stand-in for the DpadRecyclerView library's SubPositionAlignment, written from this project's callers.
package com.rubensousa.dpadrecyclerview

import android.view.View

/**
 * One place inside an item where the selection can rest: [focusViewId] is the view that takes
 * focus, [alignmentViewId] the one that the list aligns (the item itself when there is none).
 */
class SubPositionAlignment(
    val alignmentViewId: Int = View.NO_ID,
    val focusViewId: Int = alignmentViewId
)
