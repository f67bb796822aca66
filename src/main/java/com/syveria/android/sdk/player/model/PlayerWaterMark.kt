/*
 * Holds a watermark's position, size, offset, URL and alpha, read from JSON through the Moshi
 * adapter and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order, or values land in the wrong fields.
 */
package com.syveria.android.sdk.player.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlayerWaterMark(
    val position: String,
    val size: Float,
    val offset: Float,
    val url: String,
    val alpha: Float,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readFloat(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(position)
        writeFloat(size)
        writeFloat(offset)
        writeString(url)
        writeFloat(alpha)
    }

    companion object CREATOR : Parcelable.Creator<PlayerWaterMark> {
        override fun createFromParcel(parcel: Parcel): PlayerWaterMark {
            return PlayerWaterMark(parcel)
        }

        override fun newArray(size: Int): Array<PlayerWaterMark?> {
            return arrayOfNulls(size)
        }
    }
}
