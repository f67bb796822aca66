/*
 * Reads and writes AdDataModel as JSON with Moshi. fromJson walks the keys once, routes each known
 * one by its index in options to a typed adapter, and skips unknown keys with their values. It
 * builds the model only after the object closes. uuid and media are the only required keys, and
 * everything else may be absent. toJson writes the eleven keys back in the same order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for AdDataModel.
 */
class AdDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdDataModel>() {
    /**
     * Index 0 is uuid through index 10, ad_placement_code; the when in fromJson and this list must
     * keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid", "placements", "media", "languages", "geo_postal_codes", "banner_duration",
        "placement_code", "ad_width_ratio", "ad_height_ratio", "ad_overlay",
        "ad_placement_code"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * placements reads as a list of boxed Integers, so [1,3] means home and VOD by the codes on
     * AdDataModel.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "placements")

    /**
     * Moshi supplies the AdMedia adapter, so media's own keys media_url, hls_url and mime_type are
     * handled there.
     */
    private val adMediaAdapter: JsonAdapter<AdMedia?> =
        moshi.adapter(AdMedia::class.java, emptySet(), "media")

    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "languages")

    /**
     * Shared by banner_duration and placement_code; both come back nullable and are resolved in
     * the constructor call.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "bannerDuration")

    /**
     * Shared by ad_width_ratio and ad_height_ratio.
     */
    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "adWidthRatio")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "adOverlay")

    override fun toString(): String = "GeneratedJsonAdapter(AdDataModel)"

    override fun fromJson(reader: JsonReader): AdDataModel {
        var uuid: String? = null
        var placements: List<Int>? = null
        var media: AdMedia? = null
        var languages: List<String>? = null
        var geoPostalCodes: String? = null
        var bannerDuration: Int? = null
        var placementCode: Int? = null
        var adWidthRatio: Float? = null
        var adHeightRatio: Float? = null
        var adOverlay: Boolean? = null
        var adPlacementCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are dropped, and a key seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader)
                1 -> placements = listOfIntAdapter.fromJson(reader)
                2 -> media = adMediaAdapter.fromJson(reader)
                3 -> languages = listOfStringAdapter.fromJson(reader)
                4 -> geoPostalCodes = stringAdapter.fromJson(reader)
                5 -> bannerDuration = intAdapter.fromJson(reader)
                6 -> placementCode = intAdapter.fromJson(reader)
                7 -> adWidthRatio = floatAdapter.fromJson(reader)
                8 -> adHeightRatio = floatAdapter.fromJson(reader)
                9 -> adOverlay = booleanAdapter.fromJson(reader)
                10 -> adPlacementCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing or null uuid, or a missing media, stops the read with Moshi's missing-property
        // error.
        return AdDataModel(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            placements = placements,
            media = media ?: throw Util.missingProperty("media", "media", reader),
            languages = languages,
            geoPostalCodes = geoPostalCodes,
            bannerDuration = bannerDuration ?: 0,
            placementCode = placementCode,
            adWidthRatio = adWidthRatio,
            adHeightRatio = adHeightRatio,
            adOverlay = adOverlay,
            adPlacementCode = adPlacementCode
        )
    }

    /**
     * bannerDuration is always written as a number, since the model holds it non-null; the other
     * optional keys follow the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: AdDataModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("placements")
        listOfIntAdapter.toJson(writer, value.placements)
        writer.name("media")
        adMediaAdapter.toJson(writer, value.media)
        writer.name("languages")
        listOfStringAdapter.toJson(writer, value.languages)
        writer.name("geo_postal_codes")
        stringAdapter.toJson(writer, value.geoPostalCodes)
        writer.name("banner_duration")
        intAdapter.toJson(writer, value.bannerDuration)
        writer.name("placement_code")
        intAdapter.toJson(writer, value.placementCode)
        writer.name("ad_width_ratio")
        floatAdapter.toJson(writer, value.adWidthRatio)
        writer.name("ad_height_ratio")
        floatAdapter.toJson(writer, value.adHeightRatio)
        writer.name("ad_overlay")
        booleanAdapter.toJson(writer, value.adOverlay)
        writer.name("ad_placement_code")
        stringAdapter.toJson(writer, value.adPlacementCode)
        writer.endObject()
    }
}
