/*
 * Describes one video item parsed from JSON, with optional text, sources, playback position,
 * rating, episode and packages, and flattens it into a Parcel and back. writeToParcel and
 * createFromParcel must walk the fields in the same order. Each nullable non-string field is
 * preceded by an int flag, 0 for null and 1 for a value that follows. getLocalizedSubTitle uses
 * the current locale from SharedManager's cache to pick a translation.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MediaVideo(
    @Json(name = "id") val id: Long,
    @Json(name = "uuid") val uuid: String?,
    @Json(name = "title") val title: String? = null,
    @Json(name = "sub_title") val subTitle: String? = null,
    @Json(name = "sub_title_tr") var subTitleTranslation: LanguageTranslation? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "still_path") val stillPath: String? = null,
    @Json(name = "media_sources") val mediaSources: List<MediaSourceContent>? = null,
    @Json(name = "playback") val playback: PlaybackPosition? = null,
    @Json(name = "content_rating")
    val contentRating: Int? = null,
    @Json(name = "episode") val episode: Int? = null,
    @Json(name = "packages") var packages: List<MediaPackage>? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        // Nested Parcelables are written inline after the flag with no type marker, and their own
        // CREATOR reads them back.
        if (subTitleTranslation != null) {
            parcel.writeInt(1)
            subTitleTranslation?.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(content)
        parcel.writeString(rating)
        parcel.writeString(stillPath)
        // A list is written as flag, count, then each element; for two sources the parcel gets 1,
        // 2, source one, source two.
        if (mediaSources != null) {
            parcel.writeInt(1)
            parcel.writeInt(mediaSources.size)
            mediaSources.forEach { it.writeToParcel(parcel, flags) }
        } else {
            parcel.writeInt(0)
        }
        if (playback != null) {
            parcel.writeInt(1)
            playback?.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // Int fields need the flag because writeInt cannot hold null, so a contentRating of 5
        // becomes 1 then 5, and null becomes a single 0.
        if (contentRating != null) {
            parcel.writeInt(1)
            parcel.writeInt(contentRating)
        } else {
            parcel.writeInt(0)
        }
        if (episode != null) {
            parcel.writeInt(1)
            parcel.writeInt(episode)
        } else {
            parcel.writeInt(0)
        }
        if (packages != null) {
            parcel.writeInt(1)
            parcel.writeInt(packages!!.size)
            packages?.forEach { it.writeToParcel(parcel, flags) }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns the translation for SharedManager.cache.localeCode when there is one, otherwise the
     * plain subTitle. The fallback covers a missing translation object, a locale with no entry and
     * a null entry.
     */
    fun getLocalizedSubTitle(): String? {
        val query = subTitleTranslation?.toMap()?.get(SharedManager.cache.localeCode)
        return query ?: subTitle
    }

    /**
     * This field is neither in the JSON constructor nor in the parcel, so every new or unparceled
     * instance starts with false.
     */
    var isSelected: Boolean = false

    companion object CREATOR : Parcelable.Creator<MediaVideo> {
        override fun createFromParcel(parcel: Parcel): MediaVideo {
            // Arguments follow the constructor order and read the parcel in exactly the order
            // writeToParcel wrote it. Each readInt() == 0 check reads the presence flag before the
            // value.
            return MediaVideo(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else LanguageTranslation.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ArrayList<MediaSourceContent>().apply {
                    repeat(parcel.readInt()) { this.add(MediaSourceContent.CREATOR.createFromParcel(parcel)) }
                },
                if (parcel.readInt() == 0) null else PlaybackPosition.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else ArrayList<MediaPackage>().apply {
                    repeat(parcel.readInt()) { this.add(MediaPackage.CREATOR.createFromParcel(parcel)) }
                }
            )
        }

        override fun newArray(size: Int): Array<MediaVideo?> {
            return arrayOfNulls(size)
        }
    }
}
