package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.MovieCategoryFilter

/**
 * Declares one callback that receives the clicked movie category filter.
 */
interface OnCategoryItemClickListener {
    fun onCategoryClick(it: MovieCategoryFilter)
}
