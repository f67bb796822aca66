/*
 * Generic list entry with an id, an optional name and payload, and focus and selection flags.
 */
package com.syveria.android.tv.adapter

import com.syveria.android.sdk.model.ItemModel

class ListBasicModel(
    var id: String,
    val name: String? = null,
    val data: Any? = null,
): ItemModel {
    /**
     * Copied once at construction, so later changes to id leave diffId unchanged.
     */
    override val diffId: String = id
    var autoFocusItem: Boolean = false
    var isSelected: Boolean = false
}
