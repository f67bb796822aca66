package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A channel's provider block; no caller reads a field of it, so it carries none.
 */
@JsonClass(generateAdapter = true)
class EpgChannelProvider : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EpgChannelProvider> {
        override fun createFromParcel(parcel: Parcel): EpgChannelProvider = EpgChannelProvider()

        override fun newArray(size: Int): Array<EpgChannelProvider?> = arrayOfNulls(size)
    }
}
