/*
 * Converts a LanguageModel to and from JSON with the keys code, name and english_name, where code
 * and name are required. fromJson collects the keys in any order and skips unknown ones. After the
 * object closes, it fills an absent english_name from name, which matches the class's default.
 * toJson always writes all three keys.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for LanguageModel.
 */
class LanguageModelJsonAdapter(moshi: Moshi) : JsonAdapter<LanguageModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code", "name", "english_name"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(LanguageModel)"

    override fun fromJson(reader: JsonReader): LanguageModel {
        var code: String? = null
        var name: String? = null
        var englishName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> englishName = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // name is resolved before code, so an object that lacks both reports the missing name
        // first.
        val languageName = name ?: throw Util.missingProperty("name", "name", reader)
        // For example, {"code":"de","name":"Deutsch"} gives englishName "Deutsch", and adding
        // "english_name":"German" gives "German"; a JSON null english_name also falls back to
        // name.
        return LanguageModel(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            name = languageName,
            englishName = englishName ?: languageName
        )
    }

    override fun toJson(writer: JsonWriter, value: LanguageModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("english_name")
        stringAdapter.toJson(writer, value.englishName)
        writer.endObject()
    }
}
