/*
 * Holds a channel icon's two optional image URLs, read from the media_url and thumb_url JSON keys
 * and passable through a Parcel.
 */
package com.syveria.android.sdk.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class EpgChannelIcon(
    @Json(name="media_url") var media_url:String? = null,
    @Json(name="thumb_url") var thumb_url:String? = null,
): Parcelable {
}
