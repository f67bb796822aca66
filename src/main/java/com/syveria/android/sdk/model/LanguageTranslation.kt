/*
 * Holds one piece of text in up to eight languages, keyed by two-letter codes. It maps that text
 * to and from JSON through Moshi, using the field names as keys, and to and from an Android
 * Parcel. localizedName picks the entry whose key equals the locale code held in
 * SharedManager.cache.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageTranslation(
    @Json(name = "en") var en: String? = null,
    @Json(name = "bn") var bn: String? = null,
    @Json(name = "pt") var pt: String? = null,
    @Json(name = "es") var es: String? = null,
    @Json(name = "te") var te: String? = null,
    @Json(name = "kn") var kn: String? = null,
    @Json(name = "ta") var ta: String? = null,
    @Json(name = "hi") var hi: String? = null,
) : Parcelable {
    /**
     * Looks the code up in toMap, so it yields null when the code is not one of the eight keys or
     * when that language's field is null.
     */
    val localizedName
        get() = toMap()[SharedManager.cache.localeCode]

    /**
     * The key order here differs from the constructor order, which does not matter for lookups by
     * key.
     */
    fun toMap() = mapOf("en" to en,
                        "hi" to hi,
                        "ta" to ta,
                        "te" to te,
                        "kn" to kn,
                        "bn" to bn,
                        "pt" to pt,
                        "es" to es
                        )

    /**
     * Fields are written in constructor order (en, bn, pt, es, te, kn, ta, hi), and
     * createFromParcel reads them back by position, so the two orders must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(en)
        parcel.writeString(bn)
        parcel.writeString(pt)
        parcel.writeString(es)
        parcel.writeString(te)
        parcel.writeString(kn)
        parcel.writeString(ta)
        parcel.writeString(hi)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LanguageTranslation> {
        override fun createFromParcel(parcel: Parcel): LanguageTranslation {
            return LanguageTranslation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LanguageTranslation?> {
            return arrayOfNulls(size)
        }
    }
}
