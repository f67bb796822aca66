/*
 * Converts PlaybackPosition to and from JSON with Moshi, including the isSelected flag that the
 * constructor does not take. fromJson collects values while scanning keys and skips unknown ones,
 * then builds the object and sets the flag afterwards. toJson writes all three keys.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackPositionJsonAdapter(moshi: Moshi) : JsonAdapter<PlaybackPosition>() {

    override fun toString(): String = "GeneratedJsonAdapter(PlaybackPosition)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "resume_position", "duration", "isSelected",
    )

    /**
     * Boxed Long adapter shared by resume_position and duration, so a JSON null or a missing key
     * simply leaves the value null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "resume_position")

    /**
     * Primitive boolean, so fromJson rejects a JSON null for isSelected with unexpectedNull rather
     * than treating it as false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSelected")

    override fun fromJson(reader: JsonReader): PlaybackPosition {
        var resumePosition: Long? = null
        var duration: Long? = null
        // Stays null when the key is absent, which is how the code after the loop tells an absent
        // key from false.
        var isSelected: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resumePosition = nullableLongAdapter.fromJson(reader)
                1 -> duration = nullableLongAdapter.fromJson(reader)
                2 -> isSelected = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // isSelected is not a constructor parameter: apply the parsed value if present,
        // otherwise keep the property's default.
        val position = PlaybackPosition(
            resume_position = resumePosition,
            duration = duration,
        )
        isSelected?.let { position.isSelected = it }
        return position
    }

    override fun toJson(writer: JsonWriter, value_: PlaybackPosition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("resume_position")
        nullableLongAdapter.toJson(writer, value_.resume_position)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value_.duration)
        // isSelected is written even though the Parcel form does not carry it, so a JSON round
        // trip keeps the flag.
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
