// Stand-in for the DpadRecyclerView library's DpadViewHolder, written from this project's callers.
package com.rubensousa.dpadrecyclerview

/**
 * Implemented by a view holder that wants to hear about its selection in a [DpadRecyclerView].
 * [getSubPositionAlignments] names the views inside the item that focus can rest on.
 */
interface DpadViewHolder {

    fun onViewHolderSelected() {}

    fun onViewHolderSelectedAndAligned() {}

    fun onViewHolderDeselected() {}

    fun getSubPositionAlignments(): List<SubPositionAlignment> = emptyList()
}
