/*
 * Reads and writes MenuContentMeta as a JSON object with five string keys (placement, description,
 * android_app_link, app_download_url and packages), all through a single String adapter. No key is
 * required: every field starts at null, so an empty object {} yields a meta with all five fields
 * null, and unknown keys are skipped. toJson writes the five keys back in the same order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MenuContentMetaJsonAdapter(moshi: Moshi) : JsonAdapter<MenuContentMeta>() {
    private val options: JsonReader.Options = JsonReader.Options.of("placement", "description", "android_app_link", "app_download_url", "packages")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "placement")

    override fun toString(): String = "GeneratedJsonAdapter(MenuContentMeta)"

    override fun fromJson(reader: JsonReader): MenuContentMeta {
        var placement: String? = null
        var description: String? = null
        var androidAppLink: String? = null
        var appDownloadUrl: String? = null
        var packages: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> placement = stringAdapter.fromJson(reader)
                1 -> description = stringAdapter.fromJson(reader)
                2 -> androidAppLink = stringAdapter.fromJson(reader)
                3 -> appDownloadUrl = stringAdapter.fromJson(reader)
                // packages is read here as a plain string, so a JSON array or object under that
                // key makes the String adapter throw instead of being skipped.
                4 -> packages = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no required field there is no missingProperty check, and a repeated key simply
        // keeps the last value read.
        return MenuContentMeta(
            placement = placement,
            description = description,
            androidAppLink = androidAppLink,
            appDownloadUrl = appDownloadUrl,
            packages = packages
        )
    }

    override fun toJson(writer: JsonWriter, value: MenuContentMeta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields go out as JSON null, which the writer leaves out, name and all, unless it
        // serializes nulls.
        writer.beginObject()
        writer.name("placement")
        stringAdapter.toJson(writer, value.placement)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("android_app_link")
        stringAdapter.toJson(writer, value.androidAppLink)
        writer.name("app_download_url")
        stringAdapter.toJson(writer, value.appDownloadUrl)
        writer.name("packages")
        stringAdapter.toJson(writer, value.packages)
        writer.endObject()
    }
}
