/*
 * Maps channel JSON to AlacarteChannel and back. Four string keys go through one shared String
 * adapter, and channel_name_tr goes through a LanguageTranslation adapter taken from the same
 * Moshi instance. fromJson fills local variables as keys arrive in any order and builds the object
 * only after endObject has consumed the closing brace. toJson writes all five keys in a fixed
 * order. No key is required, so an empty object yields an AlacarteChannel with every property
 * null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for AlacarteChannel.
 */
class AlacarteChannelJsonAdapter(moshi: Moshi) : JsonAdapter<AlacarteChannel>() {
    /**
     * Positions match the when branches in fromJson, from 0 for channel_name to 4 for
     * deactivation_date.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "channel_name", "channel_name_tr", "call_letters", "cost_float", "deactivation_date"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel_name")

    private val languageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
        moshi.adapter(LanguageTranslation::class.java, emptySet(), "channel_name_tr")

    override fun toString(): String = "GeneratedJsonAdapter(AlacarteChannel)"

    override fun fromJson(reader: JsonReader): AlacarteChannel {
        var channel_name: String? = null
        var channel_name_tr: LanguageTranslation? = null
        var callLetter: String? = null
        var costFloat: String? = null
        var deactivationDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> channel_name = stringAdapter.fromJson(reader)
                // The nested translation object is handed whole to its own adapter, which reads it
                // through to its closing brace.
                1 -> channel_name_tr = languageTranslationAdapter.fromJson(reader)
                2 -> callLetter = stringAdapter.fromJson(reader)
                3 -> costFloat = stringAdapter.fromJson(reader)
                4 -> deactivationDate = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys come back as -1, and selectName has not consumed the name, so
                    // it is skipped before a value of any JSON type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value, because each branch simply overwrites its
        // variable.
        return AlacarteChannel(
            channel_name = channel_name,
            channel_name_tr = channel_name_tr,
            callLetter = callLetter,
            costFloat = costFloat,
            deactivationDate = deactivationDate
        )
    }

    override fun toJson(writer: JsonWriter, value: AlacarteChannel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_name")
        stringAdapter.toJson(writer, value.channel_name)
        writer.name("channel_name_tr")
        languageTranslationAdapter.toJson(writer, value.channel_name_tr)
        writer.name("call_letters")
        stringAdapter.toJson(writer, value.callLetter)
        writer.name("cost_float")
        stringAdapter.toJson(writer, value.costFloat)
        writer.name("deactivation_date")
        stringAdapter.toJson(writer, value.deactivationDate)
        writer.endObject()
    }
}
