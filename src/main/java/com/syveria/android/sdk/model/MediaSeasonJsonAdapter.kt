/*
 * Converts MediaSeason to and from JSON objects with the keys id, season_name, season_no,
 * poster_path, overview, release_year and videos. fromJson reads keys in any order, matches each
 * one to its options index and decodes it through a delegate adapter for its value type. It then
 * constructs the season, with id required and the rest optional. toJson writes the same seven keys
 * in options order, so fromJson can read its output back.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MediaSeasonJsonAdapter(moshi: Moshi) : JsonAdapter<MediaSeason>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "season_name", "season_no", "poster_path", "overview", "release_year", "videos"
    )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Serves season_name, poster_path and overview.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Serves season_no and release_year, both of which decode as Int.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "season_no")

    /**
     * A parameterized List<MediaVideo> type; each element is decoded by the adapter Moshi resolves
     * for MediaVideo.
     */
    private val listOfMediaVideoAdapter: JsonAdapter<List<MediaVideo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaVideo::class.java), emptySet(), "videos")

    override fun toString(): String = "GeneratedJsonAdapter(MediaSeason)"

    override fun fromJson(reader: JsonReader): MediaSeason {
        var id: Long? = null
        var name: String? = null
        var season_no: Int? = null
        var poster_path: String? = null
        var overview: String? = null
        var release_year: Int? = null
        var videos: List<MediaVideo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                // The JSON key season_name fills the property name, and toJson writes it back
                // under season_name.
                1 -> name = stringAdapter.fromJson(reader)
                2 -> season_no = intAdapter.fromJson(reader)
                3 -> poster_path = stringAdapter.fromJson(reader)
                4 -> overview = stringAdapter.fromJson(reader)
                5 -> release_year = intAdapter.fromJson(reader)
                6 -> videos = listOfMediaVideoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id": 2, "season_no": 1, "videos": []}, the season has id 2, season_no 1 and an
        // empty video list, and name, poster_path, overview and release_year are null. Without id,
        // a JsonDataException that names id and gives the reader path is thrown.
        return MediaSeason(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            season_no = season_no,
            poster_path = poster_path,
            overview = overview,
            release_year = release_year,
            videos = videos
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaSeason?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("season_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("season_no")
        intAdapter.toJson(writer, value.season_no)
        writer.name("poster_path")
        stringAdapter.toJson(writer, value.poster_path)
        writer.name("overview")
        stringAdapter.toJson(writer, value.overview)
        writer.name("release_year")
        intAdapter.toJson(writer, value.release_year)
        writer.name("videos")
        listOfMediaVideoAdapter.toJson(writer, value.videos)
        writer.endObject()
    }
}
