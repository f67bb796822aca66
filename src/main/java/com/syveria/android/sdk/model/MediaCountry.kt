/*
 * Describes a country by id, name and code, read from JSON and passable as a Parcelable.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaCountry(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "code")
    val code: String

) : Parcelable {
    /**
     * It is not a constructor parameter and is not written to the parcel, so a copy restored from
     * a parcel always starts with false.
     */
    var isSelected: Boolean = false

    /**
     * Reads in writeToParcel order; the !! makes a null name or code throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaCountry> {
        override fun createFromParcel(parcel: Parcel): MediaCountry {
            return MediaCountry(parcel)
        }

        override fun newArray(size: Int): Array<MediaCountry?> {
            return arrayOfNulls(size)
        }
    }
}
