/*
 * MediaSeason holds a season's id, name, number, poster path, overview, release year and list of
 * videos. Moshi reads it from JSON, and the class is passed between Android components as a
 * Parcelable. Parcel has no nullable int or list, so season_no, release_year and videos are each
 * written as a 0 or 1 presence flag, followed by the data only when the flag is 1.
 * Creator.createFromParcel must read the fields back in the same order. isSelected is not
 * parceled, so it resets to false.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaSeason(
    @Json(name = "id") val id: Long,
    @Json(name = "season_name") val name: String? = null,
    @Json(name = "season_no") val season_no: Int? = null,
    @Json(name = "poster_path") val poster_path: String? = null,
    @Json(name = "overview") val overview: String? = null,
    @Json(name = "release_year") val release_year: Int? = null,
    @Json(name = "videos") val videos: List<MediaVideo>? = null,
) : Parcelable {


    var isSelected: Boolean = false


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        // The value follows the flag only when it is non-null. For example, season 3 writes 1 then
        // 3, while a null season writes only 0.
        if (season_no == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            dest.writeInt(season_no)
        }
        dest.writeString(poster_path)
        dest.writeString(overview)
        if (release_year == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            dest.writeInt(release_year)
        }
        if (videos == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            // The count goes before the items so the reader knows how many videos to read. An
            // empty list writes the flag 1 and the size 0, and comes back as an empty list, not
            // null.
            dest.writeInt(videos.size)
            for (t in videos) {
                // writeParcelable records the item's class along with its data, which is why the
                // reader uses readParcelable with a class loader.
                dest.writeParcelable(t, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaSeason> = Creator()
    }

    class Creator : Parcelable.Creator<MediaSeason> {
        override fun createFromParcel(source: Parcel): MediaSeason {
            val id = source.readLong()
            val name = source.readString()
            // The flag is read first, and the value is read only when the flag is non-zero,
            // matching the write order for season_no and release_year.
            val season_no = if (source.readInt() != 0) source.readInt() else null
            val poster_path = source.readString()
            val overview = source.readString()
            val release_year = if (source.readInt() != 0) source.readInt() else null
            val hasVideos = source.readInt() != 0

            val videos: List<MediaVideo>? = if (hasVideos) {
                val size = source.readInt()
                val list = ArrayList<MediaVideo?>(size)
                for (index in 0 until size) {
                    // readParcelable needs a class loader that can find MediaVideo; this one uses
                    // the loader that loaded MediaSeason.
                    list.add(source.readParcelable<MediaVideo>(MediaSeason::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                list as List<MediaVideo>
            } else {
                null
            }
            return MediaSeason(
                id, name, season_no, poster_path, overview, release_year, videos
            )
        }

        override fun newArray(size: Int): Array<MediaSeason?> {
            return arrayOfNulls(size)
        }
    }

}
