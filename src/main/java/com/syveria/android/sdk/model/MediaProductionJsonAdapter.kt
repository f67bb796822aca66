/*
 * Reads and writes MediaProduction as a JSON object with six keys: id plus five strings for name,
 * code, logo, assets and origin_country. fromJson matches each key to its position in options,
 * decodes it through one of two delegate adapters from Moshi and skips keys it does not know, then
 * builds the object. toJson writes all six keys back in options order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaProductionJsonAdapter(moshi: Moshi) : JsonAdapter<MediaProduction>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "code", "logo", "assets", "origin_country"
    )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * This one string adapter serves all five string keys, from name to origin_country.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(MediaProduction)"

    override fun fromJson(reader: JsonReader): MediaProduction {
        var id: Long? = null
        var name: String? = null
        var code: String? = null
        var logo: String? = null
        var assets: String? = null
        var originCountry: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> logo = stringAdapter.fromJson(reader)
                4 -> assets = stringAdapter.fromJson(reader)
                5 -> originCountry = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unknown name unread, so it is consumed here before its
                    // value is skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is the only required field. {"id": 12} gives a production with every string null,
        // while {"name": "X"} throws a JsonDataException naming id. A repeated key keeps its last
        // value.
        return MediaProduction(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            code = code,
            logo = logo,
            assets = assets,
            originCountry = originCountry
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaProduction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("logo")
        stringAdapter.toJson(writer, value.logo)
        writer.name("assets")
        stringAdapter.toJson(writer, value.assets)
        writer.name("origin_country")
        stringAdapter.toJson(writer, value.originCountry)
        writer.endObject()
    }
}
