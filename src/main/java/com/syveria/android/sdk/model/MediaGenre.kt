/*
 * MediaGenre holds a genre's id, its name and optional name translations, read from JSON by Moshi
 * and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: id, name, and then a presence
 * flag followed by the translations when they are present. isSelected is not written to the
 * parcel, so a recreated genre starts unselected.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaGenre(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "name_tr") @SerializedName("name_tr") var nameTranslations: LanguageTranslation? = null
) : Parcelable {


    var isSelected: Boolean = false

    /**
     * Looks up the cached locale code in the translation map and falls back to name when there are
     * no translations, no entry for that code, or a null entry. For example, with translations
     * {en: Drama} and locale code de, the result is name.
     */
    fun getLocalizedName(): String? =
        nameTranslations?.toMap()?.get(SharedManager.cache.localeCode) ?: name


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        if (nameTranslations == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            nameTranslations?.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaGenre> = Creator()
    }

    class Creator : Parcelable.Creator<MediaGenre> {
        override fun createFromParcel(source: Parcel): MediaGenre {
            val id = source.readLong()
            val name = source.readString()
            // Any non-zero flag counts as present, and the translations must be read right here
            // because they follow the flag directly in the parcel stream.
            val hasNameTranslations = source.readInt() != 0
            val nameTranslations: LanguageTranslation? =
                if (hasNameTranslations) LanguageTranslation.CREATOR.createFromParcel(source)
                else null

            return MediaGenre(id, name, nameTranslations)
        }

        override fun newArray(size: Int): Array<MediaGenre?> {
            return arrayOfNulls(size)
        }
    }

}
