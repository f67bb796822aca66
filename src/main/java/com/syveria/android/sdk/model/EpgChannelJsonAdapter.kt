/*
 * Converts between JSON objects and EpgChannel instances with Moshi, handing each property to a
 * child adapter that is built once in the constructor. toJson writes every property under its JSON
 * key in a fixed order. fromJson accepts keys in any order and records in a bit mask which
 * constructor parameters were present. When every optional key appeared, it calls the constructor
 * directly. Otherwise it goes through Kotlin's synthetic defaults constructor, found by reflection
 * and cached, so absent keys take the class's default values. isSelected is not a constructor
 * argument and is assigned onto the new instance after construction.
 */
package com.syveria.android.sdk.model

import com.syveria.android.sdk.player.model.PlayerWaterMark
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for EpgChannel which converts EpgChannel to JSON or JSON to EpgChannel
 */
class EpgChannelJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannel>(){

    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson and the mask bits they clear. Moving or inserting a name shifts every
     * later branch and bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "ulid", "call_letters", "categories", "channel_name", "logo_clipart",
            "ala_carte_price", "dark_logo_clipart", "icon_asset", "language", "format",
            "channel_url", "channel_urls", "subscribed", "adult", "channel_number", "broadcaster_id",
            "provider", "meta", "content_rating", "channel_name_tr", "watermarks", "currentProgram", "nextChannelProgram", "isSelected")
    /**
     * The third argument names the property for Moshi's error messages. Adapters are shared across
     * properties of the same type, so that label fits only the first property each one serves.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Serves all nine nullable string properties, from ulid through channel_url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ulid")
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "categories")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "alaCartePrice")
    private val nullableListOfChannelUrlAdapter: JsonAdapter<List<ChannelUrl>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ChannelUrl::class.java), emptySet(), "channelUrls")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "subscribed")
    /**
     * Shared by channel_number and content_rating.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "channelNo")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "broadcasterId")
    private val nullableEpgChannelProviderAdapter: JsonAdapter<EpgChannelProvider?> = moshi.adapter(EpgChannelProvider::class.java, emptySet(), "provider")
    private val nullableEpgChannelMetaAdapter: JsonAdapter<EpgChannelMeta?> = moshi.adapter(EpgChannelMeta::class.java, emptySet(), "meta")
    private val nullableLanguageTranslationAdapter: JsonAdapter<LanguageTranslation?> = moshi.adapter(LanguageTranslation::class.java, emptySet(), "nameTranslations")
    private val nullableListOfPlayerWaterMarkAdapter: JsonAdapter<List<PlayerWaterMark>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PlayerWaterMark::class.java), emptySet(), "watermarks")
    /**
     * Used for both currentProgram and nextChannelProgram.
     */
    private val nullableEpgChannelProgramAdapter: JsonAdapter<EpgChannelProgram?> = moshi.adapter(EpgChannelProgram::class.java, emptySet(), "currentProgram")
    /**
     * Non-null Boolean adapter, so an explicit JSON null for isSelected raises unexpectedNull
     * instead of becoming null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSelected")

    @Volatile
    private var constructorRef: Constructor<EpgChannel>? = null

    /**
     * Gets the fields of the model class and serialize them to JSON objects.
     */
    override fun toJson(writer: JsonWriter, value_: EpgChannel?) {
        // A null channel cannot be written here; callers wanting nullable output wrap the adapter
        // with nullSafe(), which handles null before reaching this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 25 keys are always written, including null values. Whether a null actually appears
        // in the output depends on the JsonWriter's serializeNulls setting, not on this code.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("ulid")
        nullableStringAdapter.toJson(writer, value_.ulid)
        writer.name("call_letters")
        nullableStringAdapter.toJson(writer, value_.callLetter)
        writer.name("categories")
        listOfLongAdapter.toJson(writer, value_.categories)
        writer.name("channel_name")
        nullableStringAdapter.toJson(writer, value_.channelName)
        writer.name("logo_clipart")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("ala_carte_price")
        nullableDoubleAdapter.toJson(writer, value_.alaCartePrice)
        writer.name("dark_logo_clipart")
        nullableStringAdapter.toJson(writer, value_.iconDark)
        writer.name("icon_asset")
        nullableStringAdapter.toJson(writer, value_.iconAsset)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("format")
        nullableStringAdapter.toJson(writer, value_.format)
        writer.name("channel_url")
        nullableStringAdapter.toJson(writer, value_.channelPlayUrl)
        writer.name("channel_urls")
        nullableListOfChannelUrlAdapter.toJson(writer, value_.channelUrls)
        writer.name("subscribed")
        nullableBooleanAdapter.toJson(writer, value_.subscribed)
        writer.name("adult")
        nullableBooleanAdapter.toJson(writer, value_.adult)
        writer.name("channel_number")
        nullableIntAdapter.toJson(writer, value_.channelNo)
        writer.name("broadcaster_id")
        nullableLongAdapter.toJson(writer, value_.broadcasterId)
        writer.name("provider")
        nullableEpgChannelProviderAdapter.toJson(writer, value_.provider)
        writer.name("meta")
        nullableEpgChannelMetaAdapter.toJson(writer, value_.meta)
        writer.name("content_rating")
        nullableIntAdapter.toJson(writer, value_.contentRating)
        writer.name("channel_name_tr")
        nullableLanguageTranslationAdapter.toJson(writer, value_.nameTranslations)
        writer.name("watermarks")
        nullableListOfPlayerWaterMarkAdapter.toJson(writer, value_.watermarks)
        writer.name("currentProgram")
        nullableEpgChannelProgramAdapter.toJson(writer, value_.currentProgram)
        writer.name("nextChannelProgram")
        nullableEpgChannelProgramAdapter.toJson(writer, value_.nextChannelProgram)
        writer.name("isSelected")
        // isSelected is written like the other properties even though fromJson applies it after
        // construction rather than passing it to a constructor.
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }

    /**
     * Returns the fixed text GeneratedJsonAdapter(EpgChannel), which identifies this adapter in
     * Moshi's messages and in logs.
     */
    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("EpgChannel").append(')')
        }
    }

    /**
     * Gets the fields of the json and deserialize them to model class
     */
    override fun fromJson(reader: JsonReader): EpgChannel? {
        // id starts at 0 rather than null because its adapter yields a primitive long. If the key
        // is absent, the mask bit for id stays set and the defaults constructor ignores this
        // placeholder.
        var id: Long = 0L
        var ulid: String? = null
        var callLetters: String? = null
        var categories: List<Long>? = null
        var channelName: String? = null
        var logoClipart: String? = null
        var alaCartePrice: Double? = null
        var darkLogoClipart: String? = null
        var iconAsset: String? = null
        var language: String? = null
        var format: String? = null
        var channelUrl: String? = null
        var channelUrls: List<ChannelUrl>? = null
        var subscribed: Boolean? = null
        var adult: Boolean? = null
        var channelNo: Int? = null
        var broadcasterId: Long? = null
        var provider: EpgChannelProvider? = null
        var meta: EpgChannelMeta? = null
        var contentRating: Int? = null
        var nameTranslations: LanguageTranslation? = null
        var watermarks: List<PlayerWaterMark>? = null
        var currentProgram: EpgChannelProgram? = null
        var nextChannelProgram: EpgChannelProgram? = null
        // Stays null when the key is absent, which leaves the instance's own default isSelected in
        // place after construction.
        var isSelected: Boolean? = null
        // All 32 bits start set. Each constructor parameter i that appears in the JSON clears bit
        // i, so a set bit means absent, use the default. A key present with an explicit null still
        // clears its bit, so the null is passed through instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicated key simply overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their whole value, so nested objects
                    // or arrays under unrecognised names do not disturb the loop.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null id is rejected here. A missing id is not rejected; it
                    // falls back to the constructor default.
                    id = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    // For example, JSON holding only id and categories leaves the mask at -1 and
                    // not 1, which is -2.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    ulid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    callLetters = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                // categories never clears its mask bit. An explicit null fails here, and a missing
                // key fails later with missingProperty on either construction path.
                3 -> {
                    categories = listOfLongAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categories", "categories", reader)
                }
                4 -> {
                    channelName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    logoClipart = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    alaCartePrice = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    darkLogoClipart = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    iconAsset = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    format = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    channelUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    channelUrls = nullableListOfChannelUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    subscribed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    adult = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    channelNo = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    broadcasterId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    provider = nullableEpgChannelProviderAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    meta = nullableEpgChannelMetaAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    contentRating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    nameTranslations = nullableLanguageTranslationAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    watermarks = nullableListOfPlayerWaterMarkAdapter.fromJson(reader)
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    currentProgram = nullableEpgChannelProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    nextChannelProgram = nullableEpgChannelProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 8388608.inv()
                }
                24 -> {
                    // Kept outside the mask because isSelected is not a constructor parameter. Its
                    // value is applied to the finished object instead.
                    isSelected = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for any
        // enclosing adapter.
        reader.endObject()
        // This constant is the mask after bits 0–2 and 4–23 are cleared: the 24 low bits become
        // zero except bit 3, giving -16777216 plus 8. Bit 3 stays set because categories never
        // clears it. The constant therefore equals the mask only when every optional constructor
        // key was present.
        if (mask0 == -16777208) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return EpgChannel(
                id = id,
                ulid = ulid,
                callLetter = callLetters,
                categories = categories
                    ?: throw Util.missingProperty("categories", "categories", reader),
                channelName = channelName,
                icon = logoClipart,
                alaCartePrice = alaCartePrice,
                iconDark = darkLogoClipart,
                iconAsset = iconAsset,
                language = language,
                format = format,
                channelPlayUrl = channelUrl,
                channelUrls = channelUrls,
                subscribed = subscribed,
                adult = adult,
                channelNo = channelNo,
                broadcasterId = broadcasterId,
                provider = provider,
                meta = meta,
                contentRating = contentRating,
                nameTranslations = nameTranslations,
                watermarks = watermarks,
                currentProgram = currentProgram,
                nextChannelProgram = nextChannelProgram
            ).apply {
                // Replaces the constructed default only when the JSON supplied isSelected;
                // otherwise the value set by EpgChannel itself remains.
                this.isSelected = isSelected ?: this.isSelected
            }
        } else {
            // The parameter list mirrors EpgChannel's 24 constructor parameters, followed by the
            // Int mask and the DefaultConstructorMarker that Kotlin appends to its synthetic
            // defaults constructor. A change to the class's constructor signature must be
            // reflected here or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<EpgChannel> = this.constructorRef ?:
            EpgChannel::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java, String::class.java, List::class.java,
                String::class.java, String::class.java, Double::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, List::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
                Long::class.javaObjectType, EpgChannelProvider::class.java, EpgChannelMeta::class.java, Int::class.javaObjectType,
                LanguageTranslation::class.java, List::class.java, EpgChannelProgram::class.java, EpgChannelProgram::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                // Caches the constructor so later calls skip the reflective search. Two threads
                // racing here at most look it up twice and store equivalent objects.
                this@EpgChannelJsonAdapter.constructorRef = this
            }
            // mask0 tells the synthetic constructor which parameters to replace with their
            // defaults. For the id-and-categories example, mask -2 makes every parameter except id
            // and categories take its default. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                id,
                ulid,
                callLetters,
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                channelName,
                logoClipart,
                alaCartePrice,
                darkLogoClipart,
                iconAsset,
                language,
                format,
                channelUrl,
                channelUrls,
                subscribed,
                adult,
                channelNo,
                broadcasterId,
                provider,
                meta,
                contentRating,
                nameTranslations,
                watermarks,
                currentProgram,
                nextChannelProgram,
                mask0,
                null
            ).apply {
                // Same post-construction step as the direct path, so isSelected behaves
                // identically whichever constructor was used.
                this.isSelected = isSelected ?: this.isSelected
            }
        }
    }
}
