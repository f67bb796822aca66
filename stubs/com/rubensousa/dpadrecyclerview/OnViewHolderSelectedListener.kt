// Stand-in for the DpadRecyclerView library's OnViewHolderSelectedListener, written from this project's callers.
package com.rubensousa.dpadrecyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when a [DpadRecyclerView] selects a position, and again once the scroll that aligns it ends.
 */
interface OnViewHolderSelectedListener {

    fun onViewHolderSelected(
        parent: DpadRecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subPosition: Int
    ) {
    }

    fun onViewHolderSelectedAndAligned(
        parent: DpadRecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subPosition: Int
    ) {
    }
}
