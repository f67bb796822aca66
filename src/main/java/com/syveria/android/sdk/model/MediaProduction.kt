/*
 * MediaProduction holds a production's id and its optional name, code, logo, assets and origin
 * country. Moshi and Gson read these fields from the same JSON keys, and the class is passed
 * between Android components as a Parcelable. Every optional field is a String and goes through
 * writeString, which carries null itself, so unlike the sibling models no presence flags are
 * needed. The write and read order must stay identical: id first, then the five strings.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaProduction(
    @Json(name = "id") @SerializedName("id") val id: Long,
    @Json(name = "name") @SerializedName("name") val name: String? = null,
    @Json(name = "code") @SerializedName("code") val code: String? = null,
    @Json(name = "logo") @SerializedName("logo") val logo: String? = null,
    @Json(name = "assets") @SerializedName("assets") val assets: String? = null,
    @Json(name = "origin_country") @SerializedName("origin_country") val originCountry: String? = null
) : Parcelable {


    /**
     * This flag sits outside the constructor and is not written by writeToParcel, so a copy
     * rebuilt from a parcel starts at false.
     */
    var isSelected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(logo)
        dest.writeString(assets)
        dest.writeString(originCountry)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaProduction> = Creator()
    }

    class Creator : Parcelable.Creator<MediaProduction> {
        /**
         * Reads in exactly the order writeToParcel writes. readString returns null for a string
         * written as null, so the optional fields come back unchanged.
         */
        override fun createFromParcel(source: Parcel): MediaProduction {
            val id = source.readLong()
            val name = source.readString()
            val code = source.readString()
            val logo = source.readString()
            val assets = source.readString()
            val originCountry = source.readString()

            return MediaProduction(
                id = id,
                name = name,
                code = code,
                logo = logo,
                assets = assets,
                originCountry = originCountry
            )
        }

        override fun newArray(size: Int): Array<MediaProduction?> {
            return arrayOfNulls(size)
        }
    }

}
