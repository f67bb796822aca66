/*
 * Reads the top-level configuration object into AppConfiguration and writes it back under the same
 * two keys. tenant_id goes through a String adapter, and meta goes to the AppMetaConfiguration
 * adapter from the same Moshi instance, which reads the whole nested object. Neither key is
 * required, so an empty object gives both properties null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for AppConfiguration.
 */
class AppConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfiguration>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tenant_id", "meta"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tenantId")

    private val appMetaConfigurationAdapter: JsonAdapter<AppMetaConfiguration?> =
        moshi.adapter(AppMetaConfiguration::class.java, emptySet(), "meta")

    override fun toString(): String = "GeneratedJsonAdapter(AppConfiguration)"

    override fun fromJson(reader: JsonReader): AppConfiguration {
        var tenantId: String? = null
        var meta: AppMetaConfiguration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tenantId = stringAdapter.fromJson(reader)
                // The meta adapter consumes the entire nested object, its own unknown keys
                // included, and leaves the reader at the next key of this object.
                1 -> meta = appMetaConfigurationAdapter.fromJson(reader)
                -1 -> {
                    // Keys other than tenant_id and meta are discarded, the name first and then
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppConfiguration(
            tenantId = tenantId,
            meta = meta
        )
    }

    override fun toJson(writer: JsonWriter, value: AppConfiguration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tenant_id")
        stringAdapter.toJson(writer, value.tenantId)
        writer.name("meta")
        appMetaConfigurationAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
