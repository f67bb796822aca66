/*
 * Converts AccountProfileForm to and from a JSON object for Moshi. fromJson holds each known key
 * in a nullable local and skips unknown keys. It builds the form only after the object closes, so
 * a missing key fails at the end while a JSON null fails at once. toJson writes all four keys in a
 * fixed order. The string and boolean adapters come from the Moshi instance at construction, and
 * each is shared by two properties.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountProfileFormJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountProfileForm>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
        "is_kids", "parental_lock", "content_rating")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "isKids")

    /**
     * The capacity 40 is exactly the result length: 21 characters of prefix, 18 of class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AccountProfileForm").append(')')
    }

    override fun fromJson(reader: JsonReader): AccountProfileForm {
        var name: String? = null
        var isKids: Boolean? = null
        var parentalLock: Boolean? = null
        var contentRating: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, and -1 means the name is not in options.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> isKids = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isKids", "is_kids", reader)
                2 -> parentalLock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentalLock", "parental_lock", reader)
                3 -> contentRating = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentRating", "content_rating", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccountProfileForm(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            isKids = isKids ?: throw Util.missingProperty("isKids", "is_kids", reader),
            parentalLock = parentalLock ?: throw Util.missingProperty("parentalLock", "parental_lock", reader),
            contentRating = contentRating ?: throw Util.missingProperty("contentRating", "content_rating", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountProfileForm?) {
        if (value_ == null) {
            // Null is rejected here, and nullSafe() wraps the adapter so it can handle null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("is_kids")
        booleanAdapter.toJson(writer, value_.isKids)
        writer.name("parental_lock")
        booleanAdapter.toJson(writer, value_.parentalLock)
        writer.name("content_rating")
        stringAdapter.toJson(writer, value_.contentRating)
        writer.endObject()
    }
}
