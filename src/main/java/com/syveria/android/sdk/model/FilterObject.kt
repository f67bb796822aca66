package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A media list filter: the category or genre it narrows to, or a slug such as "genres". Read
 * with Moshi (category filters) and with Gson (res/raw/filters.json).
 */
@JsonClass(generateAdapter = true)
class FilterObject(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "category_id") val categoryId: String? = null,
    @Json(name = "genre_id") val genreId: String? = null
) : Parcelable {
    /**
     * Not parceled: a parcel round trip resets it to false.
     */
    @Transient
    var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(slug)
        parcel.writeString(categoryId)
        parcel.writeString(genreId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FilterObject> {
        override fun createFromParcel(parcel: Parcel): FilterObject = FilterObject(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<FilterObject?> = arrayOfNulls(size)
    }
}
