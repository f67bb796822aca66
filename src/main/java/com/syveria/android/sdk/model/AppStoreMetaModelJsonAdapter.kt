/*
 * Converts app store meta JSON to AppStoreMetaModel and back. version and version_code are
 * required: a missing key fails once the object is closed, and version_code may not be null. The
 * key android_app_link feeds the appIdentifier property, so here the key and property names
 * differ; the other six keys map to properties of matching names. toJson writes all seven keys in
 * options order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for AppStoreMetaModel.
 */
class AppStoreMetaModelJsonAdapter(moshi: Moshi) : JsonAdapter<AppStoreMetaModel>() {
    /**
     * Seven names with indices 0 to 6 match the when branches below; android_app_link at index 5
     * goes to appIdentifier.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "version", "version_code", "description", "category", "file_size", "android_app_link",
        "app_download_url"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "version")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "versionCode")

    override fun toString(): String = "GeneratedJsonAdapter(AppStoreMetaModel)"

    override fun fromJson(reader: JsonReader): AppStoreMetaModel {
        var version: String? = null
        var versionCode: Int? = null
        var description: String? = null
        var category: String? = null
        var fileSize: String? = null
        var appIdentifier: String? = null
        var appDownloadUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> version = stringAdapter.fromJson(reader)
                // A null version_code is refused at its key rather than at the final check. For
                // example, {"version_code":null} fails with the path of that key.
                1 -> versionCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("versionCode", "version_code", reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> category = stringAdapter.fromJson(reader)
                4 -> fileSize = stringAdapter.fromJson(reader)
                5 -> appIdentifier = stringAdapter.fromJson(reader)
                6 -> appDownloadUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppStoreMetaModel(
            version = version ?: throw Util.missingProperty("version", "version", reader),
            versionCode = versionCode ?: throw Util.missingProperty("versionCode", "version_code", reader),
            description = description,
            category = category,
            fileSize = fileSize,
            appIdentifier = appIdentifier,
            appDownloadUrl = appDownloadUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: AppStoreMetaModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("version_code")
        intAdapter.toJson(writer, value.versionCode)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.name("file_size")
        stringAdapter.toJson(writer, value.fileSize)
        writer.name("android_app_link")
        // appIdentifier is written back under android_app_link, so a round trip keeps the server's
        // key.
        stringAdapter.toJson(writer, value.appIdentifier)
        writer.name("app_download_url")
        stringAdapter.toJson(writer, value.appDownloadUrl)
        writer.endObject()
    }
}
