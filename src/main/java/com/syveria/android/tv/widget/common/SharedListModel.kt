/*
 * Carries one titled list row as an ItemModel that supplies a ready RecyclerView adapter instead
 * of item data.
 */
package com.syveria.android.tv.widget.common

import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.model.ItemModel

data class SharedListModel(
    val type: String = "",
    val title: String,
    val subTitle: String? = null,
    val centerAligned: Boolean = false,
    val isLeanback: Boolean = false,
    val hasMore: Boolean = false,
    val adapter: RecyclerView.Adapter<*>,
) : ItemModel {
    /**
     * Derived from title only, so the adapter plays no part in the id.
     */
    override val diffId: String = title
}
