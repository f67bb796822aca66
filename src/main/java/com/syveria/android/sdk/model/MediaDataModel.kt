/*
 * Models one media content item, a movie or a series, that Moshi's generated adapter fills from
 * JSON and that moves between Android components as a Parcelable. Each constructor parameter takes
 * its value from the JSON key named in its @Json annotation, and most fall back to null when that
 * key is absent. writeToParcel writes the fields in a fixed order. A nullable number, object or
 * list gets an int presence flag first, 0 for absent and 1 for present, and each list also gets
 * its size. Creator.createFromParcel must read the values back in that exact order.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param id Content id
 * @param uuid Content uuid
 * @param type Content type
 * @param categoryId Category Id
 * @param title Title of movie/series
 * @param titleTranslation Title translation of movie/series
 * @param description Description of movie/series
 * @param descriptionTranslation Description translation of movie/series
 * @param contentRating Content rating of movie/series (0 - U, 7 - U7, 13 - U13, 16 - U16+, 17 - U17+, 18 - U18+)
 * @param onAir On air of movie/series
 * @param year Release year of movie/series
 * @param language Language of movie/series
 * @param voteAverage Vote average of movie/series
 * @param duration Duration of movie
 * @param productions List of production
 * @param countries List of production country
 * @param genres List of genre
 * @param seasons List of season
 * @param seasonsCount Number of season
 * @param casts List of casts
 * @param clips List of clips
 * @param movie Video of movie
 * @param video Video
 * @param backdropPath Path of backdrop image of movie/series
 * @param posterPath Path of poster image of movie/series
 * @param packages List of packages
 * @param templates Template
 * @param prices Price
 * @param isFavorite Is user added to favorite
 * @param broadcaster Broadcaster data
 */
@JsonClass(generateAdapter = true)
open class MediaDataModel(
    @param:Json(name = "id") val id: Long,
    @param:Json(name = "uuid") val uuid: String?,
    @param:Json(name = "type") val type: Int?,
    @param:Json(name = "category_id") val categoryId: Long? = null,
    @param:Json(name = "title") val title: String? = null,
    @param:Json(name = "title_tr") val titleTranslation: LanguageTranslation? = null,
    @param:Json(name = "description") val description: String? = null,
    @param:Json(name = "description_tr") val descriptionTranslation: LanguageTranslation? = null,
    @param:Json(name = "content_rating") val contentRating: Int? = null,
    @param:Json(name = "on_air") val onAir: String? = null,
    @param:Json(name = "year") val year: String? = null,
    @param:Json(name = "language") val language: String? = null,
    @param:Json(name = "vote_average") val voteAverage: Double? = null,
    @param:Json(name = "duration") val duration: Int? = null,
    @param:Json(name = "productions") val productions: List<MediaProduction>? = null,
    @param:Json(name = "countries") val countries: List<MediaCountry>? = null,
    @param:Json(name = "genres") val genres: List<MediaGenre>? = null,
    @param:Json(name = "seasons") val seasons: List<MediaSeason>? = null,
    @param:Json(name = "seasons_count") val seasonsCount: Int? = null,
    @param:Json(name = "casts") val casts: List<MediaCastModel>? = null,
    @param:Json(name = "clips") val clips: List<VideoClip>? = null,
    @param:Json(name = "movie") val movie: MediaVideo? = null,
    @param:Json(name = "video") val video: MediaVideo? = null,
    @param:Json(name = "backdrop_path") val backdropPath: String? = null,
    @param:Json(name = "poster_path") val posterPath: String? = null,
    @param:Json(name = "packages") var packages: List<MediaPackage>? = null,
    @param:Json(name = "templates") var templates: MediaTemplate? = null,
    @param:Json(name = "prices") var prices: MediaContentPrice? = null,
    @param:Json(name = "is_favorited") var isFavorite: Boolean? = null,
    @param:Json(name = "broadcaster") var broadcaster: MediaBroadcaster? = null
) : Parcelable {
    // writeToParcel does not write this property, so an instance rebuilt from a parcel starts with
    // false whatever the sender held; collection below is not written either and comes back as
    // null.
    var hasSubscription: Boolean = false

    /**
     * List of collection
     */
    var collection: List<MediaCollectionModel>? = null

	// Uses the translation's localizedName first. It falls back to title when titleTranslation is
	// null or its localizedName is null. For example, with no translation and a title of "X", the
	// result is "X".
	val titleLocation: String? get() {
		return titleTranslation?.localizedName ?: title
	}
	
	// Same fallback as titleLocation: the localizedName of descriptionTranslation first, then the
	// plain description.
	val descriptionLocation: String? get() {
		return descriptionTranslation?.localizedName ?: description
	}
	
    // Maps the numeric rating code to its label; for example, 16 gives "U16+". A code with no
    // label, such as 15, and a null contentRating both give null.
    fun publicContentRating(): String? {
        return when (contentRating) {
            0 -> "U"
            7 -> "U7"
            13 -> "U13"
            16 -> "U16+"
            17 -> "U17+"
            18 -> "U18+"
            else -> null
        }
    }

    // Returns 0 because the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Any field added, removed or reordered here must change in the same way in
    // Creator.createFromParcel, or every later read goes out of step.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // Parcel.writeString accepts null itself, so string fields need no presence flag.
        dest.writeString(uuid)
        // Presence-flag pattern used for each nullable non-string field: type 5 is written as 1
        // then 5, and null is written as a single 0.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        if (categoryId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(categoryId)
        }
        dest.writeString(title)
        if (titleTranslation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            titleTranslation.writeToParcel(dest, flags)
        }
        dest.writeString(description)
        if (descriptionTranslation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            descriptionTranslation.writeToParcel(dest, flags)
        }
        if (contentRating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(contentRating)
        }
        dest.writeString(onAir)
        dest.writeString(year)
        dest.writeString(language)
        if (voteAverage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(voteAverage)
        }
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(duration)
        }
        if (productions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many to read back. An
            // empty list is written as 1 then 0, and it comes back as an empty list, not null.
            dest.writeInt(productions.size)
            productions.forEach { it.writeToParcel(dest, flags) }
        }
        if (countries == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(countries.size)
            countries.forEach { it.writeToParcel(dest, flags) }
        }
        if (genres == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(genres.size)
            genres.forEach { it.writeToParcel(dest, flags) }
        }
        if (seasons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(seasons.size)
            seasons.forEach { it.writeToParcel(dest, flags) }
        }
        if (seasonsCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(seasonsCount)
        }
        if (casts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(casts.size)
            casts.forEach { it.writeToParcel(dest, flags) }
        }
        if (clips == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(clips.size)
            clips.forEach { it.writeToParcel(dest, flags) }
        }
        // writeParcelable records the object's class and handles null itself, so movie and video
        // get no presence flag; the reader uses readParcelable with this class's loader.
        dest.writeParcelable(movie, flags)
        dest.writeParcelable(video, flags)
        dest.writeString(backdropPath)
        dest.writeString(posterPath)
        // Copies the mutable property into a local val. Kotlin cannot smart-cast a var property
        // after a null check, and the local keeps the checked value and the written value the
        // same.
        val packages = this.packages
        if (packages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(packages.size)
            packages.forEach { it.writeToParcel(dest, flags) }
        }
        val templates = this.templates
        if (templates == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            templates.writeToParcel(dest, flags)
        }
        val prices = this.prices
        if (prices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            prices.writeToParcel(dest, flags)
        }
        // The presence flag comes first, then the value as 1 for true and 0 for false; the reader
        // turns any nonzero int into true.
        val isFavorite = this.isFavorite
        if (isFavorite == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFavorite == true) 1 else 0)
        }
        val broadcaster = this.broadcaster
        if (broadcaster == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            broadcaster.writeToParcel(dest, flags)
        }
    }

    // Rebuilds a MediaDataModel from a parcel written by writeToParcel; CREATOR in the companion
    // hands out an instance of it.
    class Creator : Parcelable.Creator<MediaDataModel> {
        override fun createFromParcel(source: Parcel): MediaDataModel {
            // The named arguments are evaluated in the order written, so the reads follow the
            // write order. Each `if (source.readInt() == 0) null else …` reads the flag and then
            // reads the value only when the flag is nonzero.
            return MediaDataModel(
                id = source.readLong(),
                uuid = source.readString(),
                type = if (source.readInt() == 0) null else source.readInt(),
                categoryId = if (source.readInt() == 0) null else source.readLong(),
                title = source.readString(),
                titleTranslation = if (source.readInt() == 0) null else LanguageTranslation.CREATOR.createFromParcel(source),
                description = source.readString(),
                descriptionTranslation = if (source.readInt() == 0) null else LanguageTranslation.CREATOR.createFromParcel(source),
                contentRating = if (source.readInt() == 0) null else source.readInt(),
                onAir = source.readString(),
                year = source.readString(),
                language = source.readString(),
                voteAverage = if (source.readInt() == 0) null else source.readDouble(),
                duration = if (source.readInt() == 0) null else source.readInt(),
                productions = if (source.readInt() == 0) null else mutableListOf<MediaProduction>().apply {
                    // The count is read once, when the range is built, and then one element is
                    // read per index: a count of 3 gives three createFromParcel calls.
                    for (i in 0 until source.readInt()) {
                        add(MediaProduction.CREATOR.createFromParcel(source))
                    }
                },
                countries = if (source.readInt() == 0) null else mutableListOf<MediaCountry>().apply {
                    for (i in 0 until source.readInt()) {
                        add(MediaCountry.CREATOR.createFromParcel(source))
                    }
                },
                genres = if (source.readInt() == 0) null else mutableListOf<MediaGenre>().apply {
                    for (i in 0 until source.readInt()) {
                        add(MediaGenre.CREATOR.createFromParcel(source))
                    }
                },
                seasons = if (source.readInt() == 0) null else mutableListOf<MediaSeason>().apply {
                    for (i in 0 until source.readInt()) {
                        add(MediaSeason.CREATOR.createFromParcel(source))
                    }
                },
                seasonsCount = if (source.readInt() == 0) null else source.readInt(),
                casts = if (source.readInt() == 0) null else mutableListOf<MediaCastModel>().apply {
                    for (i in 0 until source.readInt()) {
                        add(MediaCastModel.CREATOR.createFromParcel(source))
                    }
                },
                clips = if (source.readInt() == 0) null else mutableListOf<VideoClip>().apply {
                    for (i in 0 until source.readInt()) {
                        add(VideoClip.CREATOR.createFromParcel(source))
                    }
                },
                movie = source.readParcelable(MediaDataModel::class.java.classLoader),
                video = source.readParcelable(MediaDataModel::class.java.classLoader),
                backdropPath = source.readString(),
                posterPath = source.readString(),
                packages = if (source.readInt() == 0) null else mutableListOf<MediaPackage>().apply {
                    for (i in 0 until source.readInt()) {
                        add(MediaPackage.CREATOR.createFromParcel(source))
                    }
                },
                templates = if (source.readInt() == 0) null else MediaTemplate.CREATOR.createFromParcel(source),
                prices = if (source.readInt() == 0) null else MediaContentPrice.CREATOR.createFromParcel(source),
                isFavorite = if (source.readInt() == 0) null else source.readInt() != 0,
                broadcaster = if (source.readInt() == 0) null else MediaBroadcaster.CREATOR.createFromParcel(source)
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<MediaDataModel?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField exposes CREATOR as a static field, which is where Android looks for a Parcelable's
    // creator.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaDataModel> = Creator()
    }
}
