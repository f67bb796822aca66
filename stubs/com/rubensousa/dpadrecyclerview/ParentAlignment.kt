// Stand-in for the DpadRecyclerView library's ParentAlignment, written from this project's callers.
package com.rubensousa.dpadrecyclerview

/**
 * Where a [DpadRecyclerView] scrolls its selected item to. With [Edge.MIN_MAX] the selected item
 * is centred in the list, except near the ends, where the list stops at its first and last items.
 * [Edge.NONE] switches that alignment off: the list only scrolls as far as it takes to show the
 * whole selected item.
 */
class ParentAlignment(val edge: Edge = Edge.MIN_MAX) {

    enum class Edge {
        NONE,
        MIN_MAX
    }
}
