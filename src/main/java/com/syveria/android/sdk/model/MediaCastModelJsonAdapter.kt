/*
 * Converts a MediaCastModel to and from a JSON object with nine keys, of which only id is
 * required. fromJson reads keys in any order into nullable locals, skips unknown ones, and calls
 * the constructor after the closing brace. Four adapters share the work: Long for id, Int for
 * gender, String for the six text fields, and Moshi's adapter for MediaCastStream for stream.
 * toJson writes all nine keys in option-list order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for MediaCastModel.
 */
class MediaCastModelJsonAdapter(moshi: Moshi) : JsonAdapter<MediaCastModel>() {
    /**
     * Indexes 0 to 8 line up with the when branches below, so reordering one list without the
     * other assigns values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "profile_path", "department", "birth_date", "bio", "gender", "state",
        "stream"
    )

    /**
     * A boxed Long lets an absent or null id reach the missing-property check instead of failing
     * inside the adapter.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "gender")

    /**
     * A stream holds an actor of type MediaCastModel, so a nested cast member may be read through
     * this type again.
     */
    private val mediaCastStreamAdapter: JsonAdapter<MediaCastStream?> =
        moshi.adapter(MediaCastStream::class.java, emptySet(), "stream")

    override fun toString(): String = "GeneratedJsonAdapter(MediaCastModel)"

    override fun fromJson(reader: JsonReader): MediaCastModel {
        var id: Long? = null
        var name: String? = null
        var profilePath: String? = null
        var department: String? = null
        var birthDate: String? = null
        var bio: String? = null
        var gender: Int? = null
        var state: String? = null
        var stream: MediaCastStream? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> profilePath = stringAdapter.fromJson(reader)
                3 -> department = stringAdapter.fromJson(reader)
                4 -> birthDate = stringAdapter.fromJson(reader)
                5 -> bio = stringAdapter.fromJson(reader)
                6 -> gender = intAdapter.fromJson(reader)
                7 -> state = stringAdapter.fromJson(reader)
                8 -> stream = mediaCastStreamAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":7,"gender":2} gives id 7, gender 2 and every other field null, while
        // {"name":"x"} throws because id is missing.
        return MediaCastModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            profilePath = profilePath,
            department = department,
            birthDate = birthDate,
            bio = bio,
            gender = gender,
            state = state,
            stream = stream
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaCastModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("profile_path")
        stringAdapter.toJson(writer, value.profilePath)
        writer.name("department")
        stringAdapter.toJson(writer, value.department)
        writer.name("birth_date")
        stringAdapter.toJson(writer, value.birthDate)
        writer.name("bio")
        stringAdapter.toJson(writer, value.bio)
        writer.name("gender")
        // A null gender becomes JSON null, which the writer drops with its name unless
        // serializeNulls is set.
        intAdapter.toJson(writer, value.gender)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("stream")
        mediaCastStreamAdapter.toJson(writer, value.stream)
        writer.endObject()
    }
}
