/*
 * Carries one titled list row as an ItemModel, with untyped items in data plus optional headers,
 * filter, layout and paging flags.
 */
package com.syveria.android.tv.widget.common

import androidx.annotation.LayoutRes
import com.syveria.android.sdk.model.ItemModel
import com.syveria.android.tv.api.models.HeaderModel

data class ListModel(
    val type: String = "",
    val title: String,
    val subTitle: String? = null,
    val headers:List<HeaderModel>? = null,
    val filterBy: String? = null,
    val data:List<Any>,
    val centerAligned: Boolean = false,
    val isLeanback: Boolean = false,
    val isPagination: Boolean = false,
    @LayoutRes val itemLayoutId:Int? = null,
    val tag: String? = null,
) : ItemModel {
    /**
     * Taken from title alone, so two lists with the same title share a diffId even when their data
     * differ.
     */
    override val diffId: String = title
}
