package com.syveria.android.tv.media

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup

/**
 * A spacing lookup for RecyclerView items that determines which items should have header spacing applied.
 * 
 * This implementation applies spacing only to the first item in the list (position 0).
 */
class HeaderSpacingLookup : DpadSpacingLookup {
    /**
     * Determines whether spacing should be applied to a specific position in the RecyclerView.
     *
     * @param viewHolder The ViewHolder at the specific position
     * @param itemCount The total number of items in the RecyclerView
     * @return `true` if spacing should be applied (only for the first item), `false` otherwise
     */
    override fun shouldApplySpacing(
        viewHolder: RecyclerView.ViewHolder,
        itemCount: Int,
    ): Boolean {
        // For bound holders this is the exact complement of ItemSpacingLookup; NO_POSITION (-1)
        // also returns false.
        return viewHolder.absoluteAdapterPosition == 0
    }
}
