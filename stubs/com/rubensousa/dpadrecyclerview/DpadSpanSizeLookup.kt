// Stand-in for the DpadRecyclerView library's DpadSpanSizeLookup, written from this project's callers.
package com.rubensousa.dpadrecyclerview

/**
 * How many of the grid's spans the item at a position takes.
 */
abstract class DpadSpanSizeLookup {

    abstract fun getSpanSize(position: Int): Int
}
