/*
 * Pairs a required media URL with an optional thumbnail URL read from JSON and makes the pair
 * Parcelable. A local resource id can be set separately after the object is created.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MediaThumbnail(@Json(name = "media_url") val mediaUrl: String, @Json(name = "thumb_url") val thumb: String?) : Parcelable {
    /**
     * This field is not written to the parcel, so an unparceled copy has null here.
     */
    var localResource: Int? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaUrl)
        parcel.writeString(thumb)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaThumbnail> {
        override fun createFromParcel(parcel: Parcel): MediaThumbnail {
            // The !! throws if the parcel holds null for the media URL.
            return MediaThumbnail(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<MediaThumbnail?> {
            return arrayOfNulls(size)
        }
    }
}
