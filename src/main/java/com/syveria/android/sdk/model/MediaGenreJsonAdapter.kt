/*
 * Converts MediaGenre between JSON objects with the keys id, name and name_tr and Kotlin values.
 * fromJson matches keys by their position in options, reads each one through a delegate adapter
 * obtained from Moshi and skips unknown keys. id is the only required field. toJson writes the
 * three keys back in the same order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaGenreJsonAdapter(moshi: Moshi) : JsonAdapter<MediaGenre>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "name_tr"
    )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * name_tr is read as a LanguageTranslation object, not a plain string, and goes into the
     * property nameTranslations.
     */
    private val languageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
        moshi.adapter(LanguageTranslation::class.java, emptySet(), "nameTranslations")

    override fun toString(): String = "GeneratedJsonAdapter(MediaGenre)"

    override fun fromJson(reader: JsonReader): MediaGenre {
        var id: Long? = null
        var name: String? = null
        var nameTranslations: LanguageTranslation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> nameTranslations = languageTranslationAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id": 3, "name_tr": {...}} the result has id 3, a null name and the decoded
        // translation. If id is absent, a JsonDataException that names id and gives the reader
        // path is thrown.
        return MediaGenre(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            nameTranslations = nameTranslations
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaGenre?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in options order, whatever order they were read in.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("name_tr")
        languageTranslationAdapter.toJson(writer, value.nameTranslations)
        writer.endObject()
    }
}
