/*
 * Holds the body shared by the three fixture endpoints: each response fills whichever lists apply,
 * and any field absent from the JSON stays null.
 */
package com.syveria.android.tv.api.factory

import com.syveria.android.tv.soccer.model.SoccerBannerModel
import com.syveria.android.tv.soccer.model.SoccerEventModel
import com.syveria.android.tv.soccer.model.SoccerLeagueModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SoccerResponse (
    @Json(name = "status") val status: String?,
    @Json(name = "banners") val banners: List<SoccerBannerModel>?,
    @Json(name = "leagues") val leagues: List<SoccerLeagueModel>?,
    @Json(name = "games") val games: List<SoccerEventModel>?
)
