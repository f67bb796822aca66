/*
 * Holds one movie category filter entry that is read from JSON through Gson or Moshi, whose
 * annotations map the snake_case keys to properties, and carries it between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step: they write and read
 * the same fields in the same order, with booleans stored as ints and the nullable filters list
 * behind a presence flag. As an ItemModel it exposes diffId, which is built from id.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MovieCategoryFilter(
    @field:SerializedName("id")
    @Json(name = "id")
    var id: Long = 0,
    @field:SerializedName("name")
    @Json(name = "name")
    var name: String? = null,
    @field:SerializedName("identifier")
    @Json(name = "identifier")
    val identifier: String? = null,
    @field:SerializedName("slug")
    @Json(name = "slug")
    val slug: String? = null,
    @field:SerializedName("category_id")
    @Json(name = "category_id")
    val categoryId: String? = null,
    @field:SerializedName("category_ids")
    @Json(name = "category_ids")
    val categoryIds: String? = null,
    @field:SerializedName("has_filters")
    @Json(name = "has_filters")
    val hasFilters: Boolean = false,
    @field:SerializedName("media_header")
    @Json(name = "media_header")
    val mediaHeader: Boolean = false,
    @field:SerializedName("tags")
    @Json(name = "tags")
    val tags: String = "",
    @field:SerializedName("category_name")
    @Json(name = "category_name")
    val categoryName: String = "",
    @field:SerializedName("filter_type")
    @Json(name = "filter_type")
    val filerType: String = "",
    @Json(name = "filters")
    @field:SerializedName("filters")
    var filters: List<FilterObject>? = null
) : Parcelable, ItemModel {
    /**
     * Set outside the constructor and not written to the parcel, so a copy read back from a Parcel
     * starts as false.
     */
    var isSelected: Boolean = false
    /**
     * Computed once at construction from id; assigning id later leaves diffId unchanged.
     */
    override val diffId: String = id.toString()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(identifier)
        dest.writeString(slug)
        dest.writeString(categoryId)
        dest.writeString(categoryIds)
        dest.writeInt(if (hasFilters) 1 else 0)
        dest.writeInt(if (mediaHeader) 1 else 0)
        dest.writeString(tags)
        dest.writeString(categoryName)
        dest.writeString(filerType)
        // Writes 0 for a null list, or 1 followed by the size and then each element;
        // createFromParcel reads the same layout back. For example, two filters give 1, 2, then
        // the two FilterObject records.
        if (filters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(filters!!.size)
            for (filterObject in filters!!) {
                filterObject.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MovieCategoryFilter> {
        override fun createFromParcel(parcel: Parcel): MovieCategoryFilter {
            // Reads in exactly the order writeToParcel wrote. The !! on tags, categoryName and
            // filerType holds because those properties are non-null when they are written.
            return MovieCategoryFilter(
                id = parcel.readLong(),
                name = parcel.readString(),
                identifier = parcel.readString(),
                slug = parcel.readString(),
                categoryId = parcel.readString(),
                categoryIds = parcel.readString(),
                hasFilters = parcel.readInt() != 0,
                mediaHeader = parcel.readInt() != 0,
                tags = parcel.readString()!!,
                categoryName = parcel.readString()!!,
                filerType = parcel.readString()!!,
                filters = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // Builds the list by calling FilterObject's creator size times, and each call
                    // consumes one element's data from the parcel.
                    MutableList(size) {
                        FilterObject.CREATOR.createFromParcel(parcel)
                    }
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<MovieCategoryFilter?> {
            return arrayOfNulls(size)
        }
    }
}
