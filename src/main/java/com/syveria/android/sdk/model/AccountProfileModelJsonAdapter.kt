/*
 * Reads and writes AccountProfileModel as JSON with three shared Moshi adapters for Long, String
 * and Boolean. fromJson collects each known key into a nullable local and skips unknown ones. Only
 * after the object closes does it check which required values arrived and build the model. toJson
 * writes all seven keys back in a fixed order under their JSON names.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for AccountProfileModel.
 */
class AccountProfileModelJsonAdapter(moshi: Moshi) : JsonAdapter<AccountProfileModel>() {
    /**
     * Position in this list is the number the when in fromJson matches on, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "icon", "content_rating", "is_kids", "parental_lock", "default"
    )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Serves is_kids, parental_lock and default alike.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isKids")

    override fun toString(): String = "GeneratedJsonAdapter(AccountProfileModel)"

    /**
     * Locals stay null until their key is seen, which is how a missing key is told apart from one
     * that is present.
     */
    override fun fromJson(reader: JsonReader): AccountProfileModel {
        var id: Long? = null
        var name: String? = null
        var icon: String? = null
        var contentRating: String? = null
        var isKids: Boolean? = null
        var parentalLock: Boolean? = null
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> icon = stringAdapter.fromJson(reader)
                3 -> contentRating = stringAdapter.fromJson(reader)
                4 -> isKids = booleanAdapter.fromJson(reader)
                5 -> parentalLock = booleanAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last one wins.
                6 -> default = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example:
        // {"id":3,"name":"Kids","content_rating":"G","is_kids":true,"parental_lock":false} builds
        // a profile with icon null and default false; dropping is_kids, or sending it as null,
        // throws the missing-property error instead.
        return AccountProfileModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            icon = icon,
            contentRating = contentRating ?: throw Util.missingProperty("contentRating", "content_rating", reader),
            isKids = isKids ?: throw Util.missingProperty("isKids", "is_kids", reader),
            parentalLock = parentalLock ?: throw Util.missingProperty("parentalLock", "parental_lock", reader),
            default = default ?: false
        )
    }

    /**
     * tag and isSelected are never written, so they are lost on a JSON round trip.
     */
    override fun toJson(writer: JsonWriter, value: AccountProfileModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("content_rating")
        stringAdapter.toJson(writer, value.contentRating)
        writer.name("is_kids")
        booleanAdapter.toJson(writer, value.isKids)
        writer.name("parental_lock")
        booleanAdapter.toJson(writer, value.parentalLock)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.endObject()
    }
}
