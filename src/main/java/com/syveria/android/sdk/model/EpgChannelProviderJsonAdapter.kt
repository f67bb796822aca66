/*
 * Reads an EpgChannelProvider by consuming and discarding every key of the JSON object, and writes
 * it as an empty object.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for EpgChannelProvider.
 */
class EpgChannelProviderJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelProvider>() {
    override fun toString(): String = "GeneratedJsonAdapter(EpgChannelProvider)"

    /**
     * Skipping each name and value leaves the reader positioned after the object for the caller; a
     * value that is not an object makes beginObject throw.
     */
    override fun fromJson(reader: JsonReader): EpgChannelProvider {
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return EpgChannelProvider()
    }

    override fun toJson(writer: JsonWriter, value: EpgChannelProvider?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
