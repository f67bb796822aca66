package com.syveria.android.tv.media

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup

/**
 * A spacing lookup for RecyclerView items that determines which items should have spacing applied.
 * 
 * This implementation applies spacing to all items except for the first item in the list.
 */
class ItemSpacingLookup : DpadSpacingLookup {
    /**
     * Determines whether spacing should be applied to a specific position in the RecyclerView.
     *
     * @param viewHolder The ViewHolder at the specific position
     * @param itemCount The total number of items in the RecyclerView
     * @return `true` if spacing should be applied (for items after the first item), `false` otherwise
     */
    override fun shouldApplySpacing(
        viewHolder: RecyclerView.ViewHolder,
        itemCount: Int,
    ): Boolean {
        // Position 0 gets no spacing, so spacing starts at the second item. A holder with no
        // position returns NO_POSITION (-1) and also gets none.
        return viewHolder.absoluteAdapterPosition > 0
    }
}
