/*
 * Converts VodOmsModel to and from JSON. fromJson scans the object's keys once against a
 * three-name options table, filling nullable locals, and constructs the model only after the
 * closing brace. toJson writes the three keys in a fixed order. One String adapter serves both
 * apiUrl and token, and a separate Boolean adapter serves subscription.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VodOmsModelJsonAdapter(moshi: Moshi) : JsonAdapter<VodOmsModel>() {
    /**
     * Indices 0 to 2 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("api_url", "token", "subscription")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "apiUrl")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "subscription")

    /**
     * Capacity 33 is the exact length of GeneratedJsonAdapter(VodOmsModel): 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("VodOmsModel").append(')')
    }

    override fun fromJson(reader: JsonReader): VodOmsModel {
        reader.beginObject()
        var apiUrl: String? = null
        var token: String? = null
        var subscription: Boolean? = null
        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key keeps its last value. A JSON null for
            // any of the three throws immediately.
            when (reader.selectName(options)) {
                0 -> apiUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiUrl", "api_url", reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                // Read through the Boolean adapter, so "subscription": true sets true.
                2 -> subscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscription", "subscription", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key throws, so all three are required. For example,
        // {"api_url":"x","token":"y"} fails on subscription.
        return VodOmsModel(
            apiUrl = apiUrl ?: throw Util.missingProperty("apiUrl", "api_url", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader),
            subscription = subscription ?: throw Util.missingProperty("subscription", "subscription", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: VodOmsModel?) {
        // Null is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the order api_url, token, subscription, whatever order they
        // were read in.
        writer.beginObject()
        writer.name("api_url")
        stringAdapter.toJson(writer, value_.apiUrl)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("subscription")
        booleanAdapter.toJson(writer, value_.subscription)
        writer.endObject()
    }
}
