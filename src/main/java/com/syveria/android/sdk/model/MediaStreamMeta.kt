/*
 * Holds a stream's numeric id and optional name. Moshi fills them from JSON through an adapter
 * generated from the field annotations, and the Parcelable methods pass the object between Android
 * components.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaStreamMeta(@Json(name = "id") val id: Long, @Json(name = "name") var name: String? = null) : Parcelable {

    /**
     * Writes id then name, and createFromParcel reads them back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaStreamMeta> {
        override fun createFromParcel(parcel: Parcel): MediaStreamMeta {
            return MediaStreamMeta(parcel.readLong(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MediaStreamMeta?> {
            return arrayOfNulls(size)
        }
    }
}
