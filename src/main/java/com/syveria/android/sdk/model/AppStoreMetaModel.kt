/*
 * Holds the store metadata for one app version, read from JSON by a Moshi-generated adapter and
 * passed between Android components as a Parcelable. version and versionCode are required, and the
 * other fields default to null. writeToParcel and CREATOR must read and write the fields in the
 * same order.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppStoreMetaModel(

    @Json(name = "version") val version: String,
    @Json(name = "version_code") val versionCode: Int,
    @Json(name = "description") val description: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "file_size") val fileSize: String? = null,
    @Json(name = "android_app_link") val appIdentifier: String? = null,
    @Json(name = "app_download_url") val appDownloadUrl: String? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match the argument order in createFromParcel exactly.
        dest.writeString(this.version)
        dest.writeInt(this.versionCode)
        dest.writeString(this.description)
        dest.writeString(this.category)
        dest.writeString(this.fileSize)
        dest.writeString(this.appIdentifier)
        dest.writeString(this.appDownloadUrl)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<AppStoreMetaModel> {
        override fun createFromParcel(parcel: Parcel): AppStoreMetaModel {
            // version is non-null when written, so the !! on its read holds for parcels produced
            // by writeToParcel.
            return AppStoreMetaModel(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AppStoreMetaModel?> {
            return arrayOfNulls(size)
        }
    }
}
