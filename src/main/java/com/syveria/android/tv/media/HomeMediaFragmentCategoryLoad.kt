/*
 * Waits 750 ms in the calling coroutine, then loads the given category tab.
 */
package com.syveria.android.tv.media

import com.syveria.android.sdk.model.MovieCategoryFilter
import kotlinx.coroutines.delay

suspend fun HomeMediaFragment.loadCategoryTabAfterDelay(category: MovieCategoryFilter){
    delay(750)
    loadCategoryTab(category)
}
