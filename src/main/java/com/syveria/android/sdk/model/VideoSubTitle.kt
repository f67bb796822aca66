/*
 * Subtitle track model, filled by Moshi from JSON and passed through Parcels as language followed
 * by url.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for video subtitles
 * <p>
 * Holds data of a VideoSubtitle. And it is parcelable.
 * </p>
 */
@JsonClass(generateAdapter = true)
class VideoSubTitle(@Json(name = "language") val language: String, @Json(name = "url") val url: String) :
    Parcelable {
    /**
     * Not parceled, so a subtitle rebuilt from a Parcel starts unselected.
     */
    var isSelected: Boolean = false
    /**
     * Reads in writeToParcel's order. The !! throws NullPointerException if either string was
     * written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(language)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoSubTitle> {
        override fun createFromParcel(parcel: Parcel): VideoSubTitle {
            return VideoSubTitle(parcel)
        }

        override fun newArray(size: Int): Array<VideoSubTitle?> {
            return arrayOfNulls(size)
        }
    }
}
