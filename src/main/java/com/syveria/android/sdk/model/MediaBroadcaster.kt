/*
 * Carries a media item's profile_path and lets it cross Android parcels as one nullable string.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The content provider of a media item; the purchase screen shows its logo.
 */
@JsonClass(generateAdapter = true)
class MediaBroadcaster(
    @Json(name = "profile_path") val profilePath: String? = null
) : Parcelable {

    /**
     * Writes only profilePath, and createFromParcel reads that single string back, so both must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profilePath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaBroadcaster> {
        /**
         * A null path survives the parcel round trip as null.
         */
        override fun createFromParcel(parcel: Parcel): MediaBroadcaster = MediaBroadcaster(parcel.readString())

        override fun newArray(size: Int): Array<MediaBroadcaster?> = arrayOfNulls(size)
    }
}
