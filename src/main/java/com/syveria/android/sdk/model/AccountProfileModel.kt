/*
 * A profile that is parcelable through @Parcelize and read by AccountProfileModelJsonAdapter,
 * where id, name, content_rating, is_kids and parental_lock are required.
 */
package com.syveria.android.sdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Stored with Gson and read back with Moshi (SharedManager), so both name the keys alike.
 */
@JsonClass(generateAdapter = true)
@Parcelize
class AccountProfileModel(
    @Json(name = "id") @SerializedName("id") val id: Long,
    @Json(name = "name") @SerializedName("name") val name: String,
    @Json(name = "icon") @SerializedName("icon") val icon: String? = null,
    @Json(name = "content_rating") @SerializedName("content_rating") var contentRating: String,
    @Json(name = "is_kids") @SerializedName("is_kids") var isKids: Boolean,
    @Json(name = "parental_lock") @SerializedName("parental_lock") var parentalLock: Boolean,
    @Json(name = "default") @SerializedName("default") val default: Boolean = false
) : Parcelable {
    @IgnoredOnParcel
    @Transient
    var tag: String? = null

    /**
     * Likewise excluded from both, so it resets to false after a parcel or Gson round trip.
     */
    @IgnoredOnParcel
    @Transient
    var isSelected: Boolean = false
}
