/*
 * Converts a FilterObject to and from a JSON object with five optional string keys: id, name,
 * slug, category_id and genre_id. fromJson fills whichever keys appear, ignores the others, and
 * never throws for a missing key. An empty object therefore yields a FilterObject with every field
 * null. toJson writes all five keys in the same order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for FilterObject.
 */
class FilterObjectJsonAdapter(moshi: Moshi) : JsonAdapter<FilterObject>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "slug", "category_id", "genre_id"
    )

    /**
     * One String adapter serves all five keys; its name argument only labels Moshi's lookup.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(FilterObject)"

    override fun fromJson(reader: JsonReader): FilterObject {
        var id: String? = null
        var name: String? = null
        var slug: String? = null
        var categoryId: String? = null
        var genreId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> slug = stringAdapter.fromJson(reader)
                3 -> categoryId = stringAdapter.fromJson(reader)
                4 -> genreId = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // isSelected is not a JSON key and is not passed here, so every object read comes back
        // with isSelected false.
        return FilterObject(
            id = id,
            name = name,
            slug = slug,
            categoryId = categoryId,
            genreId = genreId
        )
    }

    override fun toJson(writer: JsonWriter, value: FilterObject?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // isSelected is not written either, so the selection state does not survive a JSON round
        // trip.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("category_id")
        stringAdapter.toJson(writer, value.categoryId)
        writer.name("genre_id")
        stringAdapter.toJson(writer, value.genreId)
        writer.endObject()
    }
}
