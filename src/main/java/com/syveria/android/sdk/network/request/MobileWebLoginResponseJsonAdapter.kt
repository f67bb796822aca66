/*
 * Converts MobileWebLoginResponse to and from JSON. It reads only the login_url key and skips all
 * others.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MobileWebLoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileWebLoginResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("login_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(),
        "login_url"
    )

    override fun toString(): String = "GeneratedJsonAdapter(MobileWebLoginResponse)"

    override fun fromJson(reader: JsonReader): MobileWebLoginResponse {
        var login_url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and a missing login_url both leave the property null, and a repeated
                // key keeps its last value.
                0 -> login_url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There are no required fields, so construction cannot fail once the object closes.
        return MobileWebLoginResponse(
            login_url = login_url
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobileWebLoginResponse?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("login_url")
        // The login_url key is always passed to the writer. A null value goes through the nullable
        // adapter, and the writer's serializeNulls setting decides whether it appears.
        nullableStringAdapter.toJson(writer, value_.login_url)
        writer.endObject()
    }
}
