/*
 * Converts the info block's JSON (website, instagram, email) to AppInfoConfiguration and back,
 * using one shared String adapter for all three. Reading accepts the keys in any order and ignores
 * others. Writing always emits all three keys in the order of the options table and passes null
 * values through to the String adapter.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for AppInfoConfiguration.
 */
class AppInfoConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoConfiguration>() {
    /**
     * Index positions are the branch numbers in fromJson: 0 website, 1 instagram, 2 email.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "website", "instagram", "email"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "website")

    override fun toString(): String = "GeneratedJsonAdapter(AppInfoConfiguration)"

    override fun fromJson(reader: JsonReader): AppInfoConfiguration {
        var website: String? = null
        var instagram: String? = null
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> website = stringAdapter.fromJson(reader)
                1 -> instagram = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is required, so an empty object, or one with only unknown keys, yields all
        // three as null.
        return AppInfoConfiguration(
            website = website,
            instagram = instagram,
            email = email
        )
    }

    override fun toJson(writer: JsonWriter, value: AppInfoConfiguration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        stringAdapter.toJson(writer, value.website)
        writer.name("instagram")
        stringAdapter.toJson(writer, value.instagram)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }
}
