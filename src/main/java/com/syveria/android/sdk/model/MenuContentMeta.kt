/*
 * Holds optional menu metadata strings from JSON, such as placement, description, an Android app
 * link, a download URL and a packages string. As a data class that also implements Parcelable, its
 * equality and copies are based on its five properties.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuContentMeta(
    @Json(name = "placement")
    val placement: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "android_app_link")
    val androidAppLink: String? = null,
    @Json(name = "app_download_url")
    val appDownloadUrl: String? = null,
    @Json(name = "packages")
    val packages: String? = null,
) : Parcelable {
    /**
     * All five values are plain strings, so no presence flags are needed, and createFromParcel
     * reads them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placement)
        parcel.writeString(description)
        parcel.writeString(androidAppLink)
        parcel.writeString(appDownloadUrl)
        parcel.writeString(packages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuContentMeta> {
        override fun createFromParcel(parcel: Parcel): MenuContentMeta {
            return MenuContentMeta(parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MenuContentMeta?> {
            return arrayOfNulls(size)
        }
    }
}
