/*
 * Holds a watermark definition read from the configuration JSON and converts it into the player's
 * PlayerWaterMark.
 */
package com.syveria.android.sdk.model

import com.syveria.android.sdk.player.model.PlayerWaterMark
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field except name is non-null and has no default, so parsing fails when any of them is
 * absent or null.
 */
@JsonClass(generateAdapter = true)
class OmsWatermark (

    @Json(name = "name")
    var name : String?,

    @Json(name = "url")
    var url : String,

    @Json(name = "offset")
    var offset : Float,

    @Json(name = "alpha")
    var alpha : Float,

    @Json(name = "size")
    var size : Float,

    @Json(name = "position")
    var position : String,

    @Json(name = "placements")
    var placements : List<String>
){
    /**
     * name and placements are not passed to PlayerWaterMark.
     */
    fun toWaterMark() = PlayerWaterMark(
        position = position,
        size = size,
        offset = offset,
        url = url,
        alpha = alpha
    )
}
