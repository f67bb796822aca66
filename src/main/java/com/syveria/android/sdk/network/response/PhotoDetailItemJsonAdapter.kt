/*
 * Converts PhotoDetailItem to and from a JSON object whose keys are the snake_case forms of its
 * properties. fromJson matches each key against options, decodes its value with one of three
 * shared nullable adapters, and builds the item once the object closes. toJson writes the same ten
 * keys in a fixed order. Every property is optional, so a missing key and a JSON null both end up
 * as null.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PhotoDetailItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhotoDetailItem>() {
    /**
     * Each name's position in this list is the number matched in fromJson's when, so inserting or
     * reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "url", "thumbnail_url", "width",
            "height", "title", "description", "taken_at", "file_size")

    /**
     * This one adapter decodes all seven string properties; the label names only the first of
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * The boxed Integer type lets a JSON null decode to null instead of failing; width and height
     * share this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "width")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "fileSize")

    override fun toString(): String = "GeneratedJsonAdapter(PhotoDetailItem)"

    override fun fromJson(reader: JsonReader): PhotoDetailItem {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var url: String? = null
        var thumbnailUrl: String? = null
        var width: Int? = null
        var height: Int? = null
        var title: String? = null
        var description: String? = null
        var takenAt: String? = null
        var fileSize: Long? = null
        while (reader.hasNext()) {
            // selectName returns a known key's position in options, for example 4 for "width", or
            // -1 for any other key; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> url = nullableStringAdapter.fromJson(reader)
                3 -> thumbnailUrl = nullableStringAdapter.fromJson(reader)
                4 -> width = nullableIntAdapter.fromJson(reader)
                5 -> height = nullableIntAdapter.fromJson(reader)
                6 -> title = nullableStringAdapter.fromJson(reader)
                7 -> description = nullableStringAdapter.fromJson(reader)
                8 -> takenAt = nullableStringAdapter.fromJson(reader)
                9 -> fileSize = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Together with skipName, this discards the unknown key and its whole value,
                    // nested arrays or objects included, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared leaves its local at null, which the constructor accepts for
        // every property.
        return PhotoDetailItem(
            id = id,
            name = name,
            url = url,
            thumbnailUrl = thumbnailUrl,
            width = width,
            height = height,
            title = title,
            description = description,
            takenAt = takenAt,
            fileSize = fileSize,
        )
    }

    /**
     * Writing a null item is rejected, so callers that need it must use nullSafe(). Null
     * properties are passed to the adapters unchanged, and whether their names appear depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PhotoDetailItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail_url")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("taken_at")
        nullableStringAdapter.toJson(writer, value_.takenAt)
        writer.name("file_size")
        nullableLongAdapter.toJson(writer, value_.fileSize)
        writer.endObject()
    }
}
