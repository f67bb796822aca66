/*
 * Holds a package's name, description, code and cost as optional strings, with a translated
 * variant for name and description. It moves between Android components as a Parcelable.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A package that entitles to a media item, read by MediaPackageJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class MediaPackage(
    @Json(name = "name") val name: String? = null,
    @Json(name = "name_tr") val nameTranslation: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "description_tr") val descriptionTranslation: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "cost") val cost: String? = null
) : Parcelable {

    /**
     * The six strings are written by position with no tags, so createFromParcel must read them in
     * exactly this order. Reordering either side swaps fields silently.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(nameTranslation)
        parcel.writeString(description)
        parcel.writeString(descriptionTranslation)
        parcel.writeString(code)
        parcel.writeString(cost)
    }

    /**
     * Zero, because the object carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaPackage> {
        override fun createFromParcel(parcel: Parcel): MediaPackage = MediaPackage(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<MediaPackage?> = arrayOfNulls(size)
    }
}
