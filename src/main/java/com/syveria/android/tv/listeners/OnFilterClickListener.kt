package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.FilterObject

/**
 * Declares one callback that receives the clicked filter object.
 */
interface OnFilterClickListener {

    fun onFilterClick(filterObject: FilterObject)

}
