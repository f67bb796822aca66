/*
 * Model holding a single channel id, read from the JSON key channel_id and passable as a
 * Parcelable.
 */
package com.syveria.android.sdk.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class EpgChannelProgramRecord(
        @Json(name = "channel_id") var id: Long = 0
) : Parcelable, ItemModel {

    /**
     * Derived once from id at construction, so it does not follow later changes to id.
     */
    @IgnoredOnParcel
    override val diffId: String = id.toString()
}
