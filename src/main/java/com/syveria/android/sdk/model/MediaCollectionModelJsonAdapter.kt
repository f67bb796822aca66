/*
 * Maps a MediaCollectionModel to and from a JSON object with six keys; the items sit under "data"
 * but fill the property list. fromJson loops over the keys, matches each one to options by
 * position and decodes it through one delegate adapter per value type. It builds the model after
 * endObject, and list is the only required field. toJson writes all six keys in options order, so
 * fromJson can read its output again.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MediaCollectionModelJsonAdapter(moshi: Moshi) : JsonAdapter<MediaCollectionModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "slug", "filter_by", "genre", "category", "data"
    )

    /**
     * Shared by title, slug and filter_by; the field name passed here labels Moshi's lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val mediaGenreAdapter: JsonAdapter<MediaGenre?> =
        moshi.adapter(MediaGenre::class.java, emptySet(), "genre")

    private val mediaCategoryAdapter: JsonAdapter<MediaCategory?> =
        moshi.adapter(MediaCategory::class.java, emptySet(), "category")

    /**
     * Builds a List<MediaDataModel> type at runtime, because a class literal cannot carry the
     * element type.
     */
    private val listOfMediaDataModelAdapter: JsonAdapter<List<MediaDataModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaDataModel::class.java), emptySet(), "list")

    override fun toString(): String = "GeneratedJsonAdapter(MediaCollectionModel)"

    override fun fromJson(reader: JsonReader): MediaCollectionModel {
        var title: String? = null
        var slug: String? = null
        var filterBy: String? = null
        var genre: MediaGenre? = null
        var category: MediaCategory? = null
        var list: List<MediaDataModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> slug = stringAdapter.fromJson(reader)
                2 -> filterBy = stringAdapter.fromJson(reader)
                3 -> genre = mediaGenreAdapter.fromJson(reader)
                4 -> category = mediaCategoryAdapter.fromJson(reader)
                // Index 5 is "data"; each element goes through whatever adapter Moshi resolves for
                // MediaDataModel.
                5 -> list = listOfMediaDataModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "data" key throws a JsonDataException that cites list and data. An empty array
        // is accepted and gives an empty list. Every other field may stay null.
        return MediaCollectionModel(
            title = title,
            slug = slug,
            filterBy = filterBy,
            genre = genre,
            category = category,
            list = list ?: throw Util.missingProperty("list", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaCollectionModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("filter_by")
        stringAdapter.toJson(writer, value.filterBy)
        writer.name("genre")
        mediaGenreAdapter.toJson(writer, value.genre)
        writer.name("category")
        mediaCategoryAdapter.toJson(writer, value.category)
        writer.name("data")
        listOfMediaDataModelAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
