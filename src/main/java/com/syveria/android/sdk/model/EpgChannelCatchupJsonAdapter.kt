/*
 * Converts EpgChannelCatchup to and from JSON objects with Moshi. fromJson matches each key
 * against a fixed option list and hands the value to a per-type adapter built once from the Moshi
 * instance. It also clears one bit of a mask for each constructor property it reads. The mask then
 * chooses between the plain constructor and a reflectively found default-arguments constructor,
 * which is cached across calls. isSelected is not a constructor property, so it is assigned on the
 * built object afterwards. toJson writes each property under its key in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelCatchupJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelCatchup>() {

    /**
     * Holds the reflective constructor after the first lookup, so later parses with missing fields
     * skip getDeclaredConstructor; volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<EpgChannelCatchup>? = null

    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * entries means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel_id",
            "channel_name",
            "epg_id",
            "format",
            "call_letters",
            "channel_id",
            "recording",
            "isSelected")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "channelName")

    private val recordAdapter: JsonAdapter<EpgChannelProgramRecord?> =
            moshi.adapter<EpgChannelProgramRecord?>(EpgChannelProgramRecord::class.java,
                    emptySet(),
                    "recording")

    private val recordListAdapter: JsonAdapter<List<EpgChannelProgramRecord>?> =
            moshi.adapter<List<EpgChannelProgramRecord>?>(Types.newParameterizedType(List::class.java,
                    EpgChannelProgramRecord::class.java),
                    emptySet(),
                    "recordings")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isSelected")

    /**
     * The capacity 39 is the exact output length: 21 characters for the prefix, 17 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EpgChannelCatchup").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgChannelCatchup {
        // Starts at 0L only as a placeholder; if channel_id never appears, bit 0 stays set and the
        // constructor substitutes its own default instead.
        var id: Long? = 0L
        var channelName: String? = null
        var epgId: String? = null
        var format: String? = null
        var callLetters: String? = null
        var recording: EpgChannelProgramRecord? = null
        var recordings: List<EpgChannelProgramRecord>? = null
        var isSelected: Boolean? = null
        // All bits start set. Bit i stands for the i-th constructor parameter, and a set bit means
        // that parameter takes its default. For example, a JSON object with only channel_id and
        // channel_name clears bits 0 and 1, which leaves 0xfffffffc.
        var mask11 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null Long fails the parse instead of falling
                    // back to the default.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "channel_id", reader)
                    }
                    mask11 = mask11 and 0xfffffffe.toInt()
                }
                1 -> {
                    channelName = stringAdapter.fromJson(reader)
                    mask11 = mask11 and 0xfffffffd.toInt()
                }
                2 -> {
                    epgId = stringAdapter.fromJson(reader)
                    mask11 = mask11 and 0xfffffffb.toInt()
                }
                3 -> {
                    format = stringAdapter.fromJson(reader)
                    mask11 = mask11 and 0xfffffff7.toInt()
                }
                4 -> {
                    callLetters = stringAdapter.fromJson(reader)
                    mask11 = mask11 and 0xffffffef.toInt()
                }
                5 -> {
                    recording = recordAdapter.fromJson(reader)
                    mask11 = mask11 and 0xffffffdf.toInt()
                }
                6 -> {
                    recordings = recordListAdapter.fromJson(reader)
                    mask11 = mask11 and 0xffffffbf.toInt()
                }
                7 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                    // isSelected is non-null, so a literal null is rejected; this branch touches
                    // no mask bit because the property is not a constructor parameter.
                    if (isSelected == null) {
                        throw Util.unexpectedNull("isSelected", "isSelected", reader)
                    }
                }
                -1 -> {
                    // Unrecognized keys are consumed together with their values, so extra fields
                    // in the payload do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has the low seven bits cleared, meaning all seven constructor parameters were
        // read; only then can the ordinary constructor run without defaults.
        return if (mask11 == 0xffffff80.toInt()) {
            EpgChannelCatchup(
                    id = id!!,
                    channelName = channelName,
                    epgId = epgId,
                    format = format,
                    callLetters = callLetters,
                    recording = recording,
                    recordings = recordings
            ).also { result -> result.isSelected = isSelected ?: result.isSelected }
        } else {
            // Some fields are missing: use the synthetic constructor that applies defaults by mask
            val localConstructor: Constructor<EpgChannelCatchup> = this.constructorRef
                    ?: EpgChannelCatchup::class.java.getDeclaredConstructor(
                            Long::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            EpgChannelProgramRecord::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The mask tells Kotlin's default-arguments constructor which arguments to replace
            // with defaults, so placeholder values passed for those positions are ignored; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                    id,
                    channelName,
                    epgId,
                    format,
                    callLetters,
                    recording,
                    recordings,
                    mask11,
                    null
            ).also { result -> result.isSelected = isSelected ?: result.isSelected }
        }
    }

    override fun toJson(writer: JsonWriter, value_: EpgChannelCatchup?) {
        // Nullable values need the nullSafe wrapper; this adapter itself accepts only non-null
        // objects.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("channel_id")
        longAdapter.toJson(writer, value_.id)
        writer.name("channel_name")
        stringAdapter.toJson(writer, value_.channelName)
        writer.name("epg_id")
        stringAdapter.toJson(writer, value_.epgId)
        writer.name("format")
        stringAdapter.toJson(writer, value_.format)
        writer.name("call_letters")
        stringAdapter.toJson(writer, value_.callLetters)
        writer.name("channel_id")
        recordAdapter.toJson(writer, value_.recording)
        writer.name("recording")
        recordListAdapter.toJson(writer, value_.recordings)
        // isSelected is written out even though it is not parceled; fromJson reads it back through
        // the last option index.
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
