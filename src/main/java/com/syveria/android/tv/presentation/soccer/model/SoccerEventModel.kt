/*
 * Holds one soccer event mapped from JSON by Moshi. datestart is the only non-null constructor
 * parameter and has no default, so input lacking it cannot produce an instance, while any other
 * missing field becomes null. Here gameid maps to a nullable Int, unlike the Long id in
 * SoccerBannerModel.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
class SoccerEventModel(
    @Json(name = "game") val game: String?,
    @Json(name = "gameid") val id: Int?,
    @Json(name = "datestart") val datestart: Date,
    @Json(name = "channelid") val channelid: String?,
    @Json(name = "leaguename") val leaguename: String?,
    @Json(name = "eventlongdesc") val eventlongdesc: String?,
    @Json(name = "localteamid") val localteamid: String?,
    @Json(name = "localteamname") val localteamname: String?,
    @Json(name = "localteamicon") val localteamicon: SoccerTeamIcon?,
    @Json(name = "eventshortdesc") val eventshortdesc: String?,
    @Json(name = "visitorteamid") val visitorteamid: String?,
    @Json(name = "visitorteamname") val visitorteamname: String?,
    @Json(name = "visitorteamicon") val visitorteamicon: SoccerTeamIcon?,
    @Json(name = "playbackurl") val playbackUrl: String?,
    @Json(name = "score") val score: String?,
    @Json(name = "gamestatus") val gamestatus: String?
) {
    /**
     * Both flags sit outside the constructor, start false, and can change after construction
     * without affecting parsing.
     */
    var isFilterAll: Boolean = false
    var isSelected: Boolean = false
}
