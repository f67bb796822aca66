/*
 * Holds one soccer banner entry mapped from JSON through Moshi, with lowercase keys such as gameid
 * and bannerurl bound to Kotlin properties; only id has a default, and playbackUrl, subTitle and
 * description may be null.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SoccerBannerModel(
    @Json(name = "gameid") var id: Long = 0L,
    @Json(name = "game") val game: String,
    @Json(name = "eventday") val eventDay: String,
    @Json(name = "eventtime") val eventTime: String,
    @Json(name = "leaguename") val leagueName: String,
    @Json(name = "channelid") val channelCallLetter: String,
    @Json(name = "channelurl") val playbackUrl: String?,
    @Json(name = "eventshortdesc") val subTitle: String?,
    @Json(name = "eventlongdesc") val description: String?,
    @Json(name = "bannerurl") val bannerUrl: String
) {
    /**
     * Declared outside the constructor and starting false, but the paired adapter still reads and
     * writes it under the key isSelected.
     */
    var isSelected: Boolean = false
}
