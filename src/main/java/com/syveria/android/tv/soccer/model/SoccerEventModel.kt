/*
 * Describes one soccer event decoded from JSON by Moshi. It pairs a local and a visiting team,
 * each with an id, a name and a SoccerTeamIcon object, with the channel, league, descriptions,
 * playback URL, score and status. Wire keys come from the private companion constants. Every
 * property except dateStart is nullable, so datestart is the only key that must be present and
 * non-null.
 */
package com.syveria.android.tv.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The id is read from gameid, the same key SoccerBannerModel uses, but here it is a nullable Int
 * rather than a Long with a default.
 */
@JsonClass(generateAdapter = true)
class SoccerEventModel(
    @Json(name = Game) val game: String?,
    @Json(name = EventId) val id: Int?,
    @Json(name = DateStart) val dateStart: Date,
    @Json(name = ChannelId) val channelId: String?,
    @Json(name = LeagueName) val leagueName: String?,
    @Json(name = EventLongDesc) val eventlongdesc: String?,
    @Json(name = LocalTeamId) val localTeamId: String?,
    @Json(name = LocalTeamName) val localTeamName: String?,
    @Json(name = LocalTeamIcon) val localteamicon: SoccerTeamIcon?,
    @Json(name = EventShortDesc) val eventshortdesc: String?,
    @Json(name = VisitorTeamId) val visitorteamid: String?,
    @Json(name = VisitorTeamName) val visitorteamname: String?,
    @Json(name = VisitorTeamIcon) val visitorteamicon: SoccerTeamIcon?,
    @Json(name = PlaybackUrl) val playbackUrl: String?,
    @Json(name = Score) val score: String?,
    @Json(name = GameStatus) val gameStatus: String?,
) {
    /**
     * This mutable flag sits outside the constructor and always starts false.
     */
    var isSelected: Boolean = false

    /**
     * This mutable flag also sits outside the constructor and starts false; nothing in this class
     * sets it.
     */
    var isFilterAll: Boolean = false

    companion object {
        private const val Game = "game"
        private const val EventId = "gameid"
        private const val DateStart = "datestart"
        private const val ChannelId = "channelid"
        private const val LeagueName = "leaguename"
        private const val EventLongDesc = "eventlongdesc"
        private const val LocalTeamId = "localteamid"
        private const val LocalTeamName = "localteamname"
        private const val LocalTeamIcon = "localteamicon"
        private const val EventShortDesc = "eventshortdesc"
        private const val VisitorTeamId = "visitorteamid"
        private const val VisitorTeamName = "visitorteamname"
        private  const val VisitorTeamIcon = "visitorteamicon"
        private const val PlaybackUrl = "playbackurl"
        private const val Score = "score"
        private const val GameStatus = "gamestatus"
}
}
