/*
 * Converts EpgChannelProgramRecord to and from a JSON object whose only recognized key is
 * channel_id. fromJson clears bit 0 of a mask when that key is read. If the key is present the
 * plain constructor runs; otherwise a cached reflective default-arguments constructor fills id
 * with its default. toJson writes only channel_id.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelProgramRecordJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelProgramRecord>() {

    @Volatile
    private var constructorRef: Constructor<EpgChannelProgramRecord>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("channel_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "id")

    /**
     * The capacity 45 is the exact length: a 21-character prefix, the 23-character class name and
     * one closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("EpgChannelProgramRecord").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgChannelProgramRecord {
        var id: Long? = 0L
        var mask11 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A literal JSON null for channel_id is rejected instead of defaulting to
                    // zero.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "channel_id", reader)
                    }
                    mask11 = mask11 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is every bit set except bit 0, which means channel_id was read and no default is
        // needed.
        if (mask11 == -2) {
            return EpgChannelProgramRecord(
                    id = id!!
            )
        }
        // The id is missing: use the synthetic constructor that applies the default by mask
        val localConstructor: Constructor<EpgChannelProgramRecord> = this.constructorRef
                ?: EpgChannelProgramRecord::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // For an empty object {}, the mask stays -1, so the constructor ignores the placeholder id
        // and applies its default of 0.
        return localConstructor.newInstance(
                id,
                mask11,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: EpgChannelProgramRecord?) {
        // Writing a null record requires the nullSafe wrapper around this adapter.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("channel_id")
        longAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
