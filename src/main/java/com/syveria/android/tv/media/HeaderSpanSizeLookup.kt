package com.syveria.android.tv.media

import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup

/**
 * A span size lookup for RecyclerView items that determines how many spans each item should occupy.
 * 
 * This implementation allows the first item to span the entire width of the RecyclerView
 * when a header is present.
 *
 * @property hasHeader Whether the RecyclerView has a header item
 * @property fragment The parent fragment that contains the RecyclerView
 */
class HeaderSpanSizeLookup(
    private val hasHeader: Boolean,
    private val fragment: HomeMediaFragment,
) : DpadSpanSizeLookup() {
    /**
     * Gets the number of spans an item at the given position should occupy.
     *
     * @param position The position of the item
     * @return The number of spans the item should occupy:
     *         - For the first item when a header is present: spans the entire width
     *         - For all other items: occupies a single span
     */
    override fun getSpanSize(position: Int): Int {
        // With a header, item 0 fills the whole row: with a span count of 3 it takes 3 spans and
        // every other item takes 1.
        if (position == 0 && hasHeader) {
            // Falls back to 1 span when the binding or recycler view is not available.
            return fragment.binding?.recyclerView?.spanCount ?: 1
        }
        return 1
    }
}
