/*
 * Converts an EpgChannelProgramGroup, a titled list of programs, to and from JSON with the keys
 * title and programs. The programs array goes to a List adapter from Moshi, which reads each
 * element with whatever adapter Moshi holds for EpgChannelProgram. Neither key is required, and an
 * absent one stays null in the constructor call. toJson writes both keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EpgChannelProgramGroupJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelProgramGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "programs")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Types.newParameterizedType describes List<EpgChannelProgram> at runtime, because a plain
     * List class literal cannot carry the element type.
     */
    private val listOfEpgChannelProgramAdapter: JsonAdapter<List<EpgChannelProgram>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EpgChannelProgram::class.java), emptySet(), "programs")

    override fun toString(): String = "GeneratedJsonAdapter(EpgChannelProgramGroup)"

    override fun fromJson(reader: JsonReader): EpgChannelProgramGroup {
        var title: String? = null
        var programs: List<EpgChannelProgram>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                // An exception from any element's adapter propagates and aborts the whole group.
                1 -> programs = listOfEpgChannelProgramAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EpgChannelProgramGroup(
            title = title,
            programs = programs
        )
    }

    override fun toJson(writer: JsonWriter, value: EpgChannelProgramGroup?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("programs")
        listOfEpgChannelProgramAdapter.toJson(writer, value.programs)
        writer.endObject()
    }
}
