// Stand-in for the DpadRecyclerView library's DpadSpacingLookup, written from this project's callers.
package com.rubensousa.dpadrecyclerview.spacing

import androidx.recyclerview.widget.RecyclerView

/**
 * Chooses the items that a spacing decoration spaces; the others get no spacing from it.
 */
interface DpadSpacingLookup {

    fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean
}
