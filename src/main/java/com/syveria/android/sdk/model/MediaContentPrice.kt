/*
 * Holds the price fields of a media item as nullable strings, filled from JSON or restored from a
 * Parcel.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * name defaults to null, and it is the only default that the generated adapter has to track.
 */
@JsonClass(generateAdapter = true)
class MediaContentPrice(
    @Json(name = "name") val name: String? = null,
    @Json(name = "base_price") var baseBuyPrice: String?,
    @Json(name = "base_rent") var baseRentPrice: String?,
    @Json(name = "discount") var discount: String?,
    @Json(name = "tax_percentage") var textPercentage: String?
) : Parcelable {
    /**
     * Reads the five strings in the order writeToParcel writes them; a null written by writeString
     * is read back as null, so no field needs a presence flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(baseBuyPrice)
        parcel.writeString(baseRentPrice)
        parcel.writeString(discount)
        parcel.writeString(textPercentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaContentPrice> {
        override fun createFromParcel(parcel: Parcel): MediaContentPrice {
            return MediaContentPrice(parcel)
        }

        override fun newArray(size: Int): Array<MediaContentPrice?> {
            return arrayOfNulls(size)
        }
    }
}
