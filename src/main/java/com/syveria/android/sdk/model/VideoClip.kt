/*
 * Video clip model that Moshi builds from JSON and Android can pass through a Parcel.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 * The CREATOR companion routes createFromParcel to that constructor.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for video clips
 * <p>
 * Holds data of a VideoClip. And it is parcelable.
 * </p>
 */
@JsonClass(generateAdapter = true)
class VideoClip(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String?,
    @Json(name = "key") val key: String?,
    @Json(name = "site") val site: String?,
    @Json(name = "official") val official: Boolean?,
    @Json(name = "thumbnail_url") val thumbnailUrl: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "type") val type: String?,
) : Parcelable {
    /**
     * Selection state declared outside the constructor and not parceled, so a clip rebuilt from a
     * Parcel starts unselected.
     */
    var isSelected: Boolean = false
    /**
     * Reads fields in writeToParcel's exact order. official takes a presence int and then a value
     * int: 1 then 0 gives false, and a lone 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag, then the value only when present
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(key)
        dest.writeString(site)
        // Copying to a local lets the nullable Boolean be smart-cast after the null check.
        val official = this.official
        if (official == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (official) 1 else 0)
        }
        dest.writeString(thumbnailUrl)
        dest.writeString(url)
        dest.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild clips and arrays of clips from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideoClip> {
        override fun createFromParcel(parcel: Parcel): VideoClip {
            return VideoClip(parcel)
        }

        override fun newArray(size: Int): Array<VideoClip?> {
            return arrayOfNulls(size)
        }
    }
}
