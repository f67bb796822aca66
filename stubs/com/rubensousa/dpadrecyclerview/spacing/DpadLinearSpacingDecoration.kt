// Stand-in for the DpadRecyclerView library's DpadLinearSpacingDecoration, written from this project's callers.
package com.rubensousa.dpadrecyclerview.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a list along its scrolling direction: [itemSpacing] before every item but
 * the first, [edgeSpacing] before the first and after the last.
 */
class DpadLinearSpacingDecoration private constructor(
    private val itemSpacing: Int,
    private val edgeSpacing: Int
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
        val layoutManager = parent.layoutManager as? LinearLayoutManager
        val before = if (position == 0) edgeSpacing else itemSpacing
        val after = if (position == itemCount - 1) edgeSpacing else 0
        val start = if (layoutManager?.reverseLayout == true) after else before
        val end = if (layoutManager?.reverseLayout == true) before else after
        if (layoutManager?.orientation == RecyclerView.HORIZONTAL) {
            outRect.set(start, 0, end, 0)
        } else {
            outRect.set(0, start, 0, end)
        }
    }

    companion object {
        @JvmStatic
        fun create(itemSpacing: Int, edgeSpacing: Int = itemSpacing): DpadLinearSpacingDecoration =
            DpadLinearSpacingDecoration(itemSpacing, edgeSpacing)
    }
}
