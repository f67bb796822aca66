/*
 * Models an EPG channel category that Moshi reads from JSON and that can be passed through a
 * Parcel, with extra mutable view state kept out of the Parcel. The localized name reads the
 * locale code from SharedManager's cache each time it is read.
 */
package com.syveria.android.sdk.model

import android.os.Parcelable
import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

const val EpgCategoryGenreAll = "ALL"
const val EpgCategoryGenreFavorite = "Favorites"
const val EpgCategoryGenreHistory = "History"

@JsonClass(generateAdapter = true)
@Parcelize
class EpgChannelCategory(
     @Json(name="id") var id: Long = 0,
     @Json(name="parent_id") val parentId: Long? = null,
     @Json(name="is_visible") val isVisible: Boolean? = null,
     @Json(name="name") val name: String? = null,
     @Json(name="name_tr")var nameTranslations: LanguageTranslation? = null,
     @Json(name="media")val media: MediaThumbnail? = null,
     val drawable: Int? = null,
     @Json(name="sort_order") val sortOrder: Int? = null,
): Parcelable{
     /**
      * Fields marked IgnoredOnParcel are not written to the Parcel, so an unparceled copy starts
      * again at false, -1 and null.
      */
     @IgnoredOnParcel
     var isSelected:Boolean = false
     @IgnoredOnParcel
     var count:Int = -1
     @IgnoredOnParcel
     var localGenre: String? = null

     // Name in the cached locale, falling back to the default name
     val localizedName: String?
          get(){
               return nameTranslations?.toMap()?.get(SharedManager.cache.localeCode) ?: name
          }
}
