/*
 * Keeps user preferences in mutable fields, loaded through StoreKey at construction and reloadable
 * later through resetCache.
 */
package com.syveria.android.sdk.configuration

import com.syveria.android.sdk.utils.StoreKey

class CacheDataModel {
    var homeBannerIndex: Int = 0
    var localeCode: String = "en"
    var localeCountry: String = "us"
    var animationEnable: Boolean = true
    var adult: Boolean = true

    init {
        resetCache()
    }

    /**
     * Rereads four fields only; homeBannerIndex is left as it is.
     */
    fun resetCache() {
        localeCode = StoreKey.PREFS_LANGUAGE_LOCALE.asString()
        localeCountry = StoreKey.PREFS_LOCATION_COUNTRY.asString()
        adult = StoreKey.PREFS_ADULT_CONTENT.asBoolean()
        animationEnable = StoreKey.UI_ANIMATION.asBoolean()
    }
}
