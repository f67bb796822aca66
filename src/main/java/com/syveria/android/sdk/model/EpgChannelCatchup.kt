/*
 * Model for a channel catch-up entry. It is read from JSON through Moshi's generated adapter and
 * passed between Android components as a Parcelable. Every constructor property has a default, so
 * absent JSON fields fall back to zero or null.
 */
package com.syveria.android.sdk.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class EpgChannelCatchup(
        @Json(name = "channel_id") var id: Long = 0,
        @Json(name = "channel_name") var channelName: String? = null,
        @Json(name = "epg_id") var epgId: String? = null,
        @Json(name = "format") var format: String? = null,
        @Json(name = "call_letters") var callLetters: String? = null,
        @IgnoredOnParcel
        @Json(name = "channel_id") var recording: EpgChannelProgramRecord? = null,
        @Json(name = "recording") var recordings: List<EpgChannelProgramRecord>? = null
) : Parcelable, ItemModel {
    /**
     * Excluded from the parcel, so an unparceled copy always starts unselected.
     */
    @IgnoredOnParcel
    var isSelected = false

    /**
     * Computed once from id at construction, so later assignments to id leave diffId unchanged.
     */
    @IgnoredOnParcel
    override val diffId: String = id.toString()
}
