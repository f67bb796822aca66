/*
 * Converts EpgChannelMeta to and from JSON with Moshi, using one adapter per value type obtained
 * from the Moshi instance at construction. fromJson matches each key against options by index,
 * stores the value in a local and clears a bit in a mask to record which keys were seen. When all
 * twelve were seen it calls the primary constructor directly. Otherwise it uses reflection to
 * invoke the constructor Kotlin provides for default arguments, passing the mask so that unseen
 * parameters take their declared defaults. toJson writes every key in the same order as options.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelMetaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpgChannelMeta>() {

    /**
     * The position of each name here is the index selectName returns, so it must match the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "drm_content_id",
        "drm_license_url",
        "deep_link_url",
        "geo_region",
        "deep_link_url_firestick",
        "min_video_quality",
        "max_video_quality",
        "audio_tracks",
        "playback",
        "distribution_type",
        "source_type",
        "recommendation",
    )

    /**
     * One nullable String adapter serves all seven String fields; the trailing name only labels
     * the adapter in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "drmContentId")

    private val nullableVideoResolutionAdapter: JsonAdapter<VideoResolution?> =
        moshi.adapter(VideoResolution::class.java, emptySet(), "minVideoQuality")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "audioTracks"
        )

    /**
     * javaObjectType requests the boxed Boolean, whose adapter accepts JSON null; the same holds
     * for the Int adapter below.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "playback")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "recommendation")

    @Volatile
    private var constructorRef: Constructor<EpgChannelMeta>? = null

    /**
     * 36 is the exact length of the built text, so the builder never grows.
     */
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("EpgChannelMeta").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): EpgChannelMeta? {
        var localResult0: String? = null
        var localResult1: String? = null
        var localResult2: String? = null
        var localResult3: String? = null
        var localResult4: String? = null
        var localResult5: VideoResolution? = null
        var localResult6: VideoResolution? = null
        var localResult7: List<String>? = null
        var localResult8: Boolean? = null
        var localResult9: String? = null
        var localResult10: String? = null
        var localResult11: Int? = null
        // Starts with every bit set, meaning use the default. Each recognised key clears its own
        // bit, from bit 0 for drm_content_id to bit 11 for recommendation, and bits 12 to 31 stay
        // set throughout.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means an unrecognised key, whose name and value are both skipped. A
            // repeated key overwrites the earlier value, and a JSON null still clears the bit
            // because the key was present.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    localResult0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    localResult1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    localResult2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    localResult3 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    localResult4 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    localResult5 = nullableVideoResolutionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    localResult6 = nullableVideoResolutionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    localResult7 = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    localResult8 = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    localResult9 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    localResult10 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    localResult11 = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
            }
        }
        reader.endObject()
        // All twelve fields present: no defaults needed
        return if (mask0 == 0xfffff000.toInt()) {
            EpgChannelMeta(
                drmContentId = localResult0,
                drmLicenseUrl = localResult1,
                deepLinkUrl = localResult2,
                geoRegion = localResult3,
                deepLinkUrlFireStick = localResult4,
                minVideoQuality = localResult5,
                maxVideoQuality = localResult6,
                audioTracks = localResult7,
                playback = localResult8,
                distributionType = localResult9,
                sourceType = localResult10,
                recommendation = localResult11,
            )
        } else {
            // Reached when any key was missing. For example, JSON holding only drm_content_id
            // leaves mask0 at 0xFFFFFFFE, so the eleven other parameters receive their defaults,
            // which are null for every parameter of EpgChannelMeta.
            val localConstructorRef = constructorRef
                ?: EpgChannelMeta::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    VideoResolution::class.java,
                    VideoResolution::class.java,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also { constructorRef = it }
            // Arguments must follow the parameter order of the lookup: twelve values, then mask0,
            // then null for the marker slot. Reflection wraps any exception thrown by the
            // constructor in InvocationTargetException.
            localConstructorRef.newInstance(
                localResult0,
                localResult1,
                localResult2,
                localResult3,
                localResult4,
                localResult5,
                localResult6,
                localResult7,
                localResult8,
                localResult9,
                localResult10,
                localResult11,
                mask0,
                null,
            )

        }
    }

    /**
     * Writes all twelve keys every time; whether keys with null values appear in the output
     * depends on the writer's serializeNulls setting. A null value_ throws instead of being
     * written as null.
     */
    override fun toJson(writer: JsonWriter, value_: EpgChannelMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("drm_content_id")
        nullableStringAdapter.toJson(writer, value_.drmContentId)
        writer.name("drm_license_url")
        nullableStringAdapter.toJson(writer, value_.drmLicenseUrl)
        writer.name("deep_link_url")
        nullableStringAdapter.toJson(writer, value_.deepLinkUrl)
        writer.name("geo_region")
        nullableStringAdapter.toJson(writer, value_.geoRegion)
        writer.name("deep_link_url_firestick")
        nullableStringAdapter.toJson(writer, value_.deepLinkUrlFireStick)
        writer.name("min_video_quality")
        nullableVideoResolutionAdapter.toJson(writer, value_.minVideoQuality)
        writer.name("max_video_quality")
        nullableVideoResolutionAdapter.toJson(writer, value_.maxVideoQuality)
        writer.name("audio_tracks")
        nullableListOfStringAdapter.toJson(writer, value_.audioTracks)
        writer.name("playback")
        nullableBooleanAdapter.toJson(writer, value_.playback)
        writer.name("distribution_type")
        nullableStringAdapter.toJson(writer, value_.distributionType)
        writer.name("source_type")
        nullableStringAdapter.toJson(writer, value_.sourceType)
        writer.name("recommendation")
        nullableIntAdapter.toJson(writer, value_.recommendation)
        writer.endObject()
    }
}
