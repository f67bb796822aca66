/*
 * Converts AdsOmsModel to and from JSON with Moshi, tying each constructor parameter to one JSON
 * name. fromJson reads names in any order into local holders, rejects null for non-null fields,
 * skips unknown names and records in a bit mask which defaulted fields were seen. When every field
 * is present it calls the primary constructor. Otherwise it uses reflection to call the
 * constructor that fills default arguments from that mask. toJson writes every field back under
 * the same names.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdsOmsModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdsOmsModel>() {

    /**
     * selectName returns a name's position in this list, so the when branches in fromJson depend
     * on this exact order; a name not listed gives -1 and is skipped.
     */
    private val options = JsonReader.Options.of(
        "api_url",
        "token",
        "home_ads_enabled",
        "homeAdRefreshRateSecs",
        "homeAdAnalyticsCollection",
        "homeAdMute",
        "channel_ads_enabled",
        "vast_threshold",
        "vod_ads_enabled",
        "catchup_ads_enabled"
    )

    /**
     * The last argument is the property name Moshi reports in errors; one adapter per type serves
     * every field of that type, as booleanAdapter does for all six Boolean fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "apiUrl")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "homeAdsEnabled")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "homeAdRefreshRateSecs")
    /**
     * Uses the boxed Integer type so vast_threshold can be JSON null, unlike the primitive
     * intAdapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "adVastThreshold")

    /**
     * Caches the reflective constructor after the first fromJson that needs defaults; volatile
     * makes the stored reference visible to other threads, and two concurrent first calls may each
     * look it up.
     */
    @Volatile
    private var constructorRef: Constructor<AdsOmsModel>? = null

    /**
     * Returns a model or throws: an explicit null for a non-null field raises unexpectedNull, and
     * a required name absent from the object raises missingProperty. When a name repeats, the
     * later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): AdsOmsModel {
        var apiUrl: String? = null
        var token: String? = null
        var homeAdsEnabled: Boolean? = null
        // This is only a placeholder: when the key is absent its mask bit stays set and the
        // constructor substitutes the default of 8.
        var homeAdRefreshRateSecs = 0
        // These start at false rather than null and are later assigned only non-null values, so
        // the !! below never meets null.
        var homeAdAnalyticsCollection: Boolean? = false
        var homeAdMute: Boolean? = false
        var channelAdsEnabled: Boolean? = null
        var adVastThreshold: Int? = null
        var vodAdsEnabled: Boolean? = null
        var catchupAdsEnabled: Boolean? = null

        // Bits still set mark parameters that were absent and take their default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> apiUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiUrl", "api_url", reader)
                1 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)
                2 -> homeAdsEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("homeAdsEnabled", "home_ads_enabled", reader)
                3 -> {
                    homeAdRefreshRateSecs = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("homeAdRefreshRateSecs", "homeAdRefreshRateSecs", reader)
                    // Bit 0x08 matches homeAdRefreshRateSecs, the fourth constructor parameter
                    // (index 3); clearing it marks the value as supplied. Bits 0x10 and 0x20 below
                    // do the same for the next two parameters.
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    homeAdAnalyticsCollection = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("homeAdAnalyticsCollection", "homeAdAnalyticsCollection", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    homeAdMute = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("homeAdMute", "homeAdMute", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> channelAdsEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("channelAdsEnabled", "channel_ads_enabled", reader)
                // There is no null check because adVastThreshold is nullable; an absent key also
                // leaves it null, and it has no default.
                7 -> adVastThreshold = nullableIntAdapter.fromJson(reader)
                8 -> vodAdsEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("vodAdsEnabled", "vod_ads_enabled", reader)
                9 -> catchupAdsEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("catchupAdsEnabled", "catchup_ads_enabled", reader)
                else -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()

        // All three defaulted fields were present only when exactly bits 0x08, 0x10 and 0x20 are
        // cleared: -1 with those bits cleared is -57. Any other value means at least one default
        // is needed.
        if (mask == (0x08.inv() and 0x10.inv() and 0x20.inv())) {
            return AdsOmsModel(
                apiUrl = apiUrl ?: throw Util.missingProperty("apiUrl", "api_url", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader),
                homeAdsEnabled = homeAdsEnabled ?: throw Util.missingProperty("homeAdsEnabled", "home_ads_enabled", reader),
                homeAdRefreshRateSecs = homeAdRefreshRateSecs,
                homeAdAnalyticsCollection = homeAdAnalyticsCollection!!,
                homeAdMute = homeAdMute!!,
                channelAdsEnabled = channelAdsEnabled
                    ?: throw Util.missingProperty("channelAdsEnabled", "channel_ads_enabled", reader),
                adVastThreshold = adVastThreshold,
                vodAdsEnabled = vodAdsEnabled
                    ?: throw Util.missingProperty("vodAdsEnabled", "vod_ads_enabled", reader),
                catchupAdsEnabled = catchupAdsEnabled
                    ?: throw Util.missingProperty("catchupAdsEnabled", "catchup_ads_enabled", reader)
            )
        }

        // The parameter types must match AdsOmsModel's parameters in order, followed by the Int
        // mask and the default-arguments marker. The nullable threshold is the boxed Integer,
        // while the other Int and the Booleans are primitives.
        @Suppress("UNCHECKED_CAST")
        val ctor = constructorRef ?: (AdsOmsModel::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaObjectType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }) as Constructor<AdsOmsModel>

        // Example: JSON without homeAdRefreshRateSecs clears only 0x10 and 0x20, giving mask -49.
        // Bit 0x08 stays set, so the constructor uses 8 instead of the placeholder 0. The trailing
        // null fills the marker slot.
        return ctor.newInstance(
            apiUrl ?: throw Util.missingProperty("apiUrl", "api_url", reader),
            token ?: throw Util.missingProperty("token", "token", reader),
            homeAdsEnabled ?: throw Util.missingProperty("homeAdsEnabled", "home_ads_enabled", reader),
            homeAdRefreshRateSecs,
            homeAdAnalyticsCollection!!,
            homeAdMute!!,
            channelAdsEnabled ?: throw Util.missingProperty("channelAdsEnabled", "channel_ads_enabled", reader),
            adVastThreshold,
            vodAdsEnabled ?: throw Util.missingProperty("vodAdsEnabled", "vod_ads_enabled", reader),
            catchupAdsEnabled ?: throw Util.missingProperty("catchupAdsEnabled", "catchup_ads_enabled", reader),
            mask,
            null
        )
    }

    /**
     * Throws on a null model instead of writing JSON null; nullable values need this adapter
     * wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AdsOmsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all ten fields in constructor order under the names fromJson reads, defaulted
        // ones included, so reading the output back gives the same values.
        writer.beginObject()
        writer.name("api_url")
        stringAdapter.toJson(writer, value.apiUrl)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("home_ads_enabled")
        booleanAdapter.toJson(writer, value.homeAdsEnabled)
        writer.name("homeAdRefreshRateSecs")
        intAdapter.toJson(writer, value.homeAdRefreshRateSecs)
        writer.name("homeAdAnalyticsCollection")
        booleanAdapter.toJson(writer, value.homeAdAnalyticsCollection)
        writer.name("homeAdMute")
        booleanAdapter.toJson(writer, value.homeAdMute)
        writer.name("channel_ads_enabled")
        booleanAdapter.toJson(writer, value.channelAdsEnabled)
        writer.name("vast_threshold")
        nullableIntAdapter.toJson(writer, value.adVastThreshold)
        writer.name("vod_ads_enabled")
        booleanAdapter.toJson(writer, value.vodAdsEnabled)
        writer.name("catchup_ads_enabled")
        booleanAdapter.toJson(writer, value.catchupAdsEnabled)
        writer.endObject()
    }

    /**
     * Identifies this adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(AdsOmsModel)"
}
