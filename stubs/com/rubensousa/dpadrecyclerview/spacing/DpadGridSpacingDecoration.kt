// Stand-in for the DpadRecyclerView library's DpadGridSpacingDecoration, written from this project's callers.
package com.rubensousa.dpadrecyclerview.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a grid: [itemSpacing] between its rows, [edgeSpacing] before the first row
 * and after the last, and [perpendicularItemSpacing] between the columns and at both sides.
 */
class DpadGridSpacingDecoration private constructor(
    private val itemSpacing: Int,
    private val edgeSpacing: Int,
    private val perpendicularItemSpacing: Int
) : RecyclerView.ItemDecoration() {

    @set:JvmName("assignSpacingLookup")
    var spacingLookup: DpadSpacingLookup? = null

    fun setSpacingLookup(lookup: DpadSpacingLookup?) {
        spacingLookup = lookup
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.setEmpty()
        val position = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        if (position == RecyclerView.NO_POSITION ||
            spacingLookup?.shouldApplySpacing(parent.getChildViewHolder(view), itemCount) == false
        ) {
            return
        }
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 1
        val spans = layoutManager?.spanSizeLookup
        val row = spans?.getSpanGroupIndex(position, spanCount) ?: position
        val lastRow = spans?.getSpanGroupIndex(itemCount - 1, spanCount) ?: (itemCount - 1)
        val column = spans?.getSpanIndex(position, spanCount) ?: 0
        val size = spans?.getSpanSize(position) ?: 1
        // Equal gaps between the columns and at the two sides.
        val sideStart = perpendicularItemSpacing - column * perpendicularItemSpacing / spanCount
        val sideEnd = (column + size) * perpendicularItemSpacing / spanCount
        val before = if (row == 0) edgeSpacing else itemSpacing
        val after = if (row == lastRow) edgeSpacing else 0
        val start = if (layoutManager?.reverseLayout == true) after else before
        val end = if (layoutManager?.reverseLayout == true) before else after
        if (layoutManager?.orientation == RecyclerView.HORIZONTAL) {
            outRect.set(start, sideStart, end, sideEnd)
        } else {
            outRect.set(sideStart, start, sideEnd, end)
        }
    }

    companion object {
        @JvmStatic
        fun create(
            itemSpacing: Int,
            edgeSpacing: Int = itemSpacing,
            perpendicularItemSpacing: Int = itemSpacing
        ): DpadGridSpacingDecoration =
            DpadGridSpacingDecoration(itemSpacing, edgeSpacing, perpendicularItemSpacing)
    }
}
