/*
 * Describes one soccer banner item decoded from JSON by Moshi. Each constructor property is bound
 * to a lowercase wire key held in the private companion constants. SoccerBannerModelJsonAdapter in
 * this package reads and writes instances.
 */
package com.syveria.android.tv.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only id has a default, so an object without gameid still builds with id 0. Every other non-null
 * property must be present and non-null, or decoding fails.
 */
@JsonClass(generateAdapter = true)
class SoccerBannerModel(
    @Json(name = GameId) var id: Long= 0,
    @Json(name = Game) val game: String,
    @Json(name = EventDay) val eventDay: String,
    @Json(name = DateStart) val datestart: Date,
    @Json(name = EventTime) val eventTime: String,
    @Json(name = LeagueName) val leagueName: String,
    @Json(name = ChannelId) val channelCallLetter: String?,
    @Json(name = ChannelUrl) val playbackUrl: String?,
    @Json(name = EventShortDesc) val subTitle: String?,
    @Json(name = EventLongDesc) val description: String?,
    @Json(name = BannerUrl) val bannerUrl: String,
) {
    /**
     * This flag sits outside the constructor, so it always starts false. The adapter still reads
     * and writes it under the key isSelected.
     */
    var isSelected: Boolean = false

    companion object {
        private const val GameId = "gameid"
        private const val Game = "game"
        private const val EventDay = "eventday"
        private const val DateStart = "datestart"
        private const val EventTime = "eventtime"
        private const val LeagueName = "leaguename"
        private const val ChannelId = "channelid"
        private const val ChannelUrl = "channelurl"
        private const val EventShortDesc = "eventshortdesc"
        private const val EventLongDesc = "eventlongdesc"
        private const val BannerUrl = "bannerurl"

    }
}
