/*
 * Declares a cast member, its optional live stream, and a named group of members, all of which
 * Moshi can read from JSON. MediaCastModel writes its own parcel code, while MediaCastStream uses
 * Parcelize and refers back to MediaCastModel through actor.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A cast member. gender is 1 (male) or 2 (female); stream is a live stream of the cast, when
 * asked for with stream=true.
 */
@JsonClass(generateAdapter = true)
class MediaCastModel(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "profile_path") val profilePath: String? = null,
    @Json(name = "department") val department: String? = null,
    @Json(name = "birth_date") val birthDate: String? = null,
    @Json(name = "bio") val bio: String? = null,
    @Json(name = "gender") val gender: Int? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "stream") val stream: MediaCastStream? = null
) : Parcelable {

    /**
     * The write order must equal the read order in createFromParcel; moving a field in one place
     * but not the other shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(profilePath)
        parcel.writeString(department)
        parcel.writeString(birthDate)
        parcel.writeString(bio)
        // writeValue tags the value with its type, so a null gender is preserved, which writeInt
        // cannot do.
        parcel.writeValue(gender)
        parcel.writeString(state)
        // writeParcelable records the stream's class name before its contents, or a null marker,
        // so readParcelable needs a class loader to rebuild it.
        parcel.writeParcelable(stream, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaCastModel> {
        override fun createFromParcel(parcel: Parcel): MediaCastModel = MediaCastModel(
            parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(), parcel.readParcelable(MediaCastStream::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<MediaCastModel?> = arrayOfNulls(size)
    }
}

/**
 * Parcelize writes these four properties in order; actor can itself hold a stream, so nesting
 * depth follows the data.
 */
@JsonClass(generateAdapter = true)
@Parcelize
class MediaCastStream(
    @Json(name = "title") val title: String? = null,
    @Json(name = "stream_url") val streamUrl: String? = null,
    @Json(name = "backdrop_path") val backdropPath: String? = null,
    @Json(name = "actor") val actor: MediaCastModel? = null
) : Parcelable

/**
 * Casts grouped by state (casts?group-by=state).
 */
@JsonClass(generateAdapter = true)
class MediaCastGroupModel(
    @Json(name = "name") val name: String? = null,
    @Json(name = "data") val data: List<MediaCastModel> = emptyList()
)
