/*
 * Converts an EpgChannelCatchup to and from JSON through Moshi. fromJson walks the object's keys
 * once and matches each against the options table by position. It hands each value to the typed
 * adapter for that slot and builds the object only after endObject. toJson writes the six keys
 * back under the same JSON names, and the nested recordings list goes to whatever adapter Moshi
 * supplies for EpgProgrammeRecording.
 */
package com.syveria.android.sdk.catchup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EpgChannelCatchupJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelCatchup>() {
    /**
     * Index order here is the contract for the when in fromJson: key 0 is id and 5 is recordings,
     * so reordering one without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "channel_name", "epg_id", "format", "call_letters", "recordings"
    )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * One String adapter serves channel_name, epg_id, format and call_letters; the last argument
     * only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channelName")

    private val recordingListAdapter: JsonAdapter<MutableList<EpgProgrammeRecording>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, EpgProgrammeRecording::class.java),
            emptySet(), "recordings"
        )

    override fun toString(): String = "GeneratedJsonAdapter(EpgChannelCatchup)"

    override fun fromJson(reader: JsonReader): EpgChannelCatchup {
        var id: Long? = null
        var channelName: String? = null
        var epgId: String? = null
        var format: String? = null
        var callLetters: String? = null
        var recordings: MutableList<EpgProgrammeRecording>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for a key outside options, which is skipped with its value; a
            // repeated key simply overwrites, so {"id":7,"id":9} yields id 9.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> channelName = stringAdapter.fromJson(reader)
                2 -> epgId = stringAdapter.fromJson(reader)
                3 -> format = stringAdapter.fromJson(reader)
                4 -> callLetters = stringAdapter.fromJson(reader)
                5 -> recordings = recordingListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id is required: if it never appeared, or appeared as null, the missing-property
        // error stops the read, while every other field may stay null.
        return EpgChannelCatchup(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            channelName = channelName,
            epgId = epgId,
            format = format,
            callLetters = callLetters,
            recordings = recordings
        )
    }

    override fun toJson(writer: JsonWriter, value: EpgChannelCatchup?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nulls go through the same nullable adapters, so whether a null field shows as null or is
        // dropped depends on the writer's serializeNulls.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("channel_name")
        stringAdapter.toJson(writer, value.channelName)
        writer.name("epg_id")
        stringAdapter.toJson(writer, value.epgId)
        writer.name("format")
        stringAdapter.toJson(writer, value.format)
        writer.name("call_letters")
        stringAdapter.toJson(writer, value.callLetters)
        writer.name("recordings")
        recordingListAdapter.toJson(writer, value.recordings)
        writer.endObject()
    }
}
