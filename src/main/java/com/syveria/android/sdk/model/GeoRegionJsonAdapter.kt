/*
 * Converts a GeoRegion to and from a JSON object with the optional keys division and postal_code.
 * fromJson leaves a missing key null, skips any other key, and requires nothing. toJson always
 * writes both names, mapping postalCode to postal_code.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for GeoRegion.
 */
class GeoRegionJsonAdapter(moshi: Moshi) : JsonAdapter<GeoRegion>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "division", "postal_code"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "division")

    override fun toString(): String = "GeneratedJsonAdapter(GeoRegion)"

    override fun fromJson(reader: JsonReader): GeoRegion {
        var division: String? = null
        var postalCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> division = stringAdapter.fromJson(reader)
                // postal_code is stored as read, without trimming or validation.
                1 -> postalCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // GeoRegion is a data class, so two regions read from equal values compare equal.
        return GeoRegion(
            division = division,
            postalCode = postalCode
        )
    }

    override fun toJson(writer: JsonWriter, value: GeoRegion?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("division")
        stringAdapter.toJson(writer, value.division)
        writer.name("postal_code")
        // A null postalCode goes out as JSON null, which the writer drops with its name unless
        // serializeNulls is on.
        stringAdapter.toJson(writer, value.postalCode)
        writer.endObject()
    }
}
