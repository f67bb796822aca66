/*
 * Carries a titled collection of media items, with an optional genre and category, read from JSON
 * through Moshi and passed between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the same fields in the same order: three strings, a 0/1 presence flag
 * then the genre, the same for the category, then the item count and each item. A change to one
 * side needs the matching change on the other.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaCollectionModel(
    @Json(name = "title") var title: String?,
    @Json(name = "slug") var slug: String?,
    @Json(name = "filter_by") var filterBy: String?,
    @Json(name = "genre") val genre: MediaGenre?,
    @Json(name = "category") val category: MediaCategory?,
    @Json(name = "data") val list: List<MediaDataModel>
) : Parcelable {
    /**
     * The genre and category are written with their own writeToParcel and no class header, so they
     * are read back directly through their CREATOR and not through readParcelable.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else MediaGenre.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MediaCategory.CREATOR.createFromParcel(parcel),
        parcel.readInt().let { size ->
            ArrayList<MediaDataModel?>(size).apply {
                repeat(size) {
                    // Each item comes from readParcelable with this class's loader, once per
                    // counted item; a count of 0 gives an empty list.
                    add(parcel.readParcelable(MediaCollectionModel::class.java.classLoader))
                }
            }
        } as List<MediaDataModel>
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(slug)
        parcel.writeString(filterBy)
        if (genre == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            genre.writeToParcel(parcel, flags)
        }
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        // Item count followed by each item
        parcel.writeInt(list.size)
        for (item in list) {
            parcel.writeParcelable(item, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaCollectionModel> {
        override fun createFromParcel(parcel: Parcel): MediaCollectionModel {
            return MediaCollectionModel(parcel)
        }

        override fun newArray(size: Int): Array<MediaCollectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
