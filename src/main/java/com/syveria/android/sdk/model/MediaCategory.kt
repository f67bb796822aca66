/*
 * Holds a category id and an optional name. Moshi can read it from JSON, and it passes between
 * Android components as a Parcelable whose fields are written and read back in the same order.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaCategory(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaCategory> {
        /**
         * Reads id before name, matching the order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): MediaCategory =
            MediaCategory(parcel.readLong(), parcel.readString())

        override fun newArray(size: Int): Array<MediaCategory?> = arrayOfNulls(size)
    }
}
