/*
 * Translates MediaDataModel, a media item with thirty JSON keys, between JSON objects and Kotlin
 * values. The options table fixes each key's index, the when branches in fromJson map those
 * indices to local variables, and toJson writes the keys back in the same order. Adding a field
 * means changing all three plus the constructor call, with the indices kept aligned. Delegate
 * adapters are fetched once per value type at construction and shared by every field of that type.
 * id is the only required field; any other key may be absent and then stays null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MediaDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<MediaDataModel>() {
    /**
     * Order matters here: selectName returns a key's position in this list, so "id" is 0, "title"
     * is 4, "is_favorited" is 28 and "broadcaster" is 29. The when branches in fromJson must use
     * the same numbers, and inserting a key in the middle shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "uuid", "type", "category_id", "title", "title_tr", "description", "description_tr",
        "content_rating", "on_air", "year", "language", "vote_average", "duration", "productions",
        "countries", "genres", "seasons", "seasons_count", "casts", "clips", "movie", "video",
        "backdrop_path", "poster_path", "packages", "templates", "prices", "is_favorited",
        "broadcaster"
    )

    /**
     * Serves both id and category_id; it is boxed so that an absent value reads as null rather
     * than zero.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * One adapter for all eight string-valued keys, from uuid to poster_path; the field name given
     * refers to the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Shared by type, content_rating, duration and seasons_count, all of which decode as Int.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    /**
     * Used for both title_tr and description_tr.
     */
    private val languageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
        moshi.adapter(LanguageTranslation::class.java, emptySet(), "titleTranslation")

    /**
     * vote_average is the only Double field.
     */
    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "voteAverage")

    /**
     * Each list type gets its own parameterized adapter, because List erases its element type at
     * runtime. An empty JSON array gives an empty list, not null.
     */
    private val listOfMediaProductionAdapter: JsonAdapter<List<MediaProduction>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaProduction::class.java), emptySet(), "productions")

    private val listOfMediaCountryAdapter: JsonAdapter<List<MediaCountry>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaCountry::class.java), emptySet(), "countries")

    private val listOfMediaGenreAdapter: JsonAdapter<List<MediaGenre>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaGenre::class.java), emptySet(), "genres")

    private val listOfMediaSeasonAdapter: JsonAdapter<List<MediaSeason>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaSeason::class.java), emptySet(), "seasons")

    private val listOfMediaCastModelAdapter: JsonAdapter<List<MediaCastModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaCastModel::class.java), emptySet(), "casts")

    private val listOfVideoClipAdapter: JsonAdapter<List<VideoClip>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoClip::class.java), emptySet(), "clips")

    /**
     * Shared by the movie and video keys, which hold the same MediaVideo shape.
     */
    private val mediaVideoAdapter: JsonAdapter<MediaVideo?> =
        moshi.adapter(MediaVideo::class.java, emptySet(), "movie")

    private val listOfMediaPackageAdapter: JsonAdapter<List<MediaPackage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaPackage::class.java), emptySet(), "packages")

    /**
     * The templates key decodes to one MediaTemplate object, not a list.
     */
    private val mediaTemplateAdapter: JsonAdapter<MediaTemplate?> =
        moshi.adapter(MediaTemplate::class.java, emptySet(), "templates")

    private val mediaContentPriceAdapter: JsonAdapter<MediaContentPrice?> =
        moshi.adapter(MediaContentPrice::class.java, emptySet(), "prices")

    /**
     * Boxed Boolean, so an absent is_favorited stays null instead of becoming false.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFavorite")

    private val mediaBroadcasterAdapter: JsonAdapter<MediaBroadcaster?> =
        moshi.adapter(MediaBroadcaster::class.java, emptySet(), "broadcaster")

    override fun toString(): String = "GeneratedJsonAdapter(MediaDataModel)"

    /**
     * Decodes one object. Each local starts null and is set when its key is seen; a repeated key
     * keeps the last value. Unknown keys are skipped, so extra keys in the input do not break
     * reads.
     */
    override fun fromJson(reader: JsonReader): MediaDataModel {
        var id: Long? = null
        var uuid: String? = null
        var type: Int? = null
        var categoryId: Long? = null
        var title: String? = null
        var titleTranslation: LanguageTranslation? = null
        var description: String? = null
        var descriptionTranslation: LanguageTranslation? = null
        var contentRating: Int? = null
        var onAir: String? = null
        var year: String? = null
        var language: String? = null
        var voteAverage: Double? = null
        var duration: Int? = null
        var productions: List<MediaProduction>? = null
        var countries: List<MediaCountry>? = null
        var genres: List<MediaGenre>? = null
        var seasons: List<MediaSeason>? = null
        var seasonsCount: Int? = null
        var casts: List<MediaCastModel>? = null
        var clips: List<VideoClip>? = null
        var movie: MediaVideo? = null
        var video: MediaVideo? = null
        var backdropPath: String? = null
        var posterPath: String? = null
        var packages: List<MediaPackage>? = null
        var templates: MediaTemplate? = null
        var prices: MediaContentPrice? = null
        var isFavorite: Boolean? = null
        var broadcaster: MediaBroadcaster? = null
        // Throws if the next token does not start an object; the loop then runs until the object's
        // closing brace.
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"id": 9, "year": "2001", "foo": [1]}, selectName yields 0, then 10,
            // then -1. id becomes 9, year becomes "2001", and the foo array is skipped whole.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> uuid = stringAdapter.fromJson(reader)
                2 -> type = intAdapter.fromJson(reader)
                // category_id is optional, even though id, which is read by the same adapter, is
                // required.
                3 -> categoryId = longAdapter.fromJson(reader)
                4 -> title = stringAdapter.fromJson(reader)
                5 -> titleTranslation = languageTranslationAdapter.fromJson(reader)
                6 -> description = stringAdapter.fromJson(reader)
                7 -> descriptionTranslation = languageTranslationAdapter.fromJson(reader)
                8 -> contentRating = intAdapter.fromJson(reader)
                9 -> onAir = stringAdapter.fromJson(reader)
                10 -> year = stringAdapter.fromJson(reader)
                11 -> language = stringAdapter.fromJson(reader)
                12 -> voteAverage = doubleAdapter.fromJson(reader)
                13 -> duration = intAdapter.fromJson(reader)
                // Indices 14 to 20 hold list-valued keys. A JSON null under any of them leaves the
                // local null, which is different from an empty list.
                14 -> productions = listOfMediaProductionAdapter.fromJson(reader)
                15 -> countries = listOfMediaCountryAdapter.fromJson(reader)
                16 -> genres = listOfMediaGenreAdapter.fromJson(reader)
                17 -> seasons = listOfMediaSeasonAdapter.fromJson(reader)
                18 -> seasonsCount = intAdapter.fromJson(reader)
                19 -> casts = listOfMediaCastModelAdapter.fromJson(reader)
                20 -> clips = listOfVideoClipAdapter.fromJson(reader)
                21 -> movie = mediaVideoAdapter.fromJson(reader)
                22 -> video = mediaVideoAdapter.fromJson(reader)
                23 -> backdropPath = stringAdapter.fromJson(reader)
                24 -> posterPath = stringAdapter.fromJson(reader)
                25 -> packages = listOfMediaPackageAdapter.fromJson(reader)
                26 -> templates = mediaTemplateAdapter.fromJson(reader)
                27 -> prices = mediaContentPriceAdapter.fromJson(reader)
                // The key is_favorited maps to the property isFavorite.
                28 -> isFavorite = booleanAdapter.fromJson(reader)
                29 -> broadcaster = mediaBroadcasterAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so the name must be skipped
                    // before its value; swapping these two calls would throw.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that the caller's reader sits after this object, for
        // example on the next element of an enclosing array.
        reader.endObject()
        // Only id is enforced. A missing id, or one whose value decoded to null, throws a
        // JsonDataException with the reader path. Every other property passes through as read,
        // possibly null.
        return MediaDataModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uuid = uuid,
            type = type,
            categoryId = categoryId,
            title = title,
            titleTranslation = titleTranslation,
            description = description,
            descriptionTranslation = descriptionTranslation,
            contentRating = contentRating,
            onAir = onAir,
            year = year,
            language = language,
            voteAverage = voteAverage,
            duration = duration,
            productions = productions,
            countries = countries,
            genres = genres,
            seasons = seasons,
            seasonsCount = seasonsCount,
            casts = casts,
            clips = clips,
            movie = movie,
            video = video,
            backdropPath = backdropPath,
            posterPath = posterPath,
            packages = packages,
            templates = templates,
            prices = prices,
            isFavorite = isFavorite,
            broadcaster = broadcaster
        )
    }

    /**
     * Emits keys in options order, whatever order they were read in. Each value goes through the
     * same delegate that reads it, so fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, value: MediaDataModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Opens the object. Every name call below must be followed by exactly one value write, or
        // the writer throws on the next name.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("category_id")
        longAdapter.toJson(writer, value.categoryId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("title_tr")
        languageTranslationAdapter.toJson(writer, value.titleTranslation)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("description_tr")
        languageTranslationAdapter.toJson(writer, value.descriptionTranslation)
        writer.name("content_rating")
        intAdapter.toJson(writer, value.contentRating)
        writer.name("on_air")
        stringAdapter.toJson(writer, value.onAir)
        writer.name("year")
        stringAdapter.toJson(writer, value.year)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("vote_average")
        doubleAdapter.toJson(writer, value.voteAverage)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("productions")
        listOfMediaProductionAdapter.toJson(writer, value.productions)
        writer.name("countries")
        listOfMediaCountryAdapter.toJson(writer, value.countries)
        writer.name("genres")
        listOfMediaGenreAdapter.toJson(writer, value.genres)
        writer.name("seasons")
        listOfMediaSeasonAdapter.toJson(writer, value.seasons)
        writer.name("seasons_count")
        intAdapter.toJson(writer, value.seasonsCount)
        writer.name("casts")
        listOfMediaCastModelAdapter.toJson(writer, value.casts)
        writer.name("clips")
        listOfVideoClipAdapter.toJson(writer, value.clips)
        writer.name("movie")
        mediaVideoAdapter.toJson(writer, value.movie)
        writer.name("video")
        mediaVideoAdapter.toJson(writer, value.video)
        writer.name("backdrop_path")
        stringAdapter.toJson(writer, value.backdropPath)
        writer.name("poster_path")
        stringAdapter.toJson(writer, value.posterPath)
        writer.name("packages")
        listOfMediaPackageAdapter.toJson(writer, value.packages)
        writer.name("templates")
        mediaTemplateAdapter.toJson(writer, value.templates)
        writer.name("prices")
        mediaContentPriceAdapter.toJson(writer, value.prices)
        writer.name("is_favorited")
        booleanAdapter.toJson(writer, value.isFavorite)
        writer.name("broadcaster")
        mediaBroadcasterAdapter.toJson(writer, value.broadcaster)
        writer.endObject()
    }
}
