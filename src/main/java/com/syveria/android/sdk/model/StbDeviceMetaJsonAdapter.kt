/*
 * Converts StbDeviceMeta to and from JSON objects with Moshi's streaming reader and writer.
 * fromJson collects each recognised field into a local, skips unknown ones, then builds the model
 * once the object closes; toJson writes all seven keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StbDeviceMetaJsonAdapter(moshi: Moshi) : JsonAdapter<StbDeviceMeta>() {
    /**
     * Key order here fixes the indexes selectName returns in fromJson, so 0 is id and 6 is region;
     * reordering the keys means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "device_type",
            "version", "installation_name", "installation_address", "region_code", "region")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * One nullable string adapter serves all six string fields; the last argument only names the
     * property in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "deviceType")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StbDeviceMeta").append(')') }

    override fun fromJson(reader: JsonReader): StbDeviceMeta {
        var id: Int? = null
        var deviceType: String? = null
        var version: String? = null
        var installation_name: String? = null
        var installation_address: String? = null
        var region_code: String? = null
        var region: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id fails here, while a missing id key is only caught after
                    // the loop.
                    id = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> deviceType = nullableStringAdapter.fromJson(reader)
                2 -> version = nullableStringAdapter.fromJson(reader)
                3 -> installation_name = nullableStringAdapter.fromJson(reader)
                4 -> installation_address = nullableStringAdapter.fromJson(reader)
                5 -> region_code = nullableStringAdapter.fromJson(reader)
                6 -> region = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Duplicate keys keep the last value read, and every string field stays null when its key
        // is absent.
        return StbDeviceMeta(id = id ?: throw Util.missingProperty("id", "id",
                reader), deviceType = deviceType, version = version, installation_name =
        installation_name, installation_address = installation_address,
                region_code = region_code, region = region)
    }

    override fun toJson(writer: JsonWriter, value_: StbDeviceMeta?) {
        if (value_ == null) {
            // Null input is rejected rather than written as JSON null; callers that need null wrap
            // the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("device_type")
        nullableStringAdapter.toJson(writer, value_.deviceType)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("installation_name")
        nullableStringAdapter.toJson(writer, value_.installation_name)
        writer.name("installation_address")
        nullableStringAdapter.toJson(writer, value_.installation_address)
        writer.name("region_code")
        nullableStringAdapter.toJson(writer, value_.region_code)
        writer.name("region")
        nullableStringAdapter.toJson(writer, value_.region)
        writer.endObject()
    }
}
