/*
 * Converts AppMetaConfiguration to and from a JSON object with eleven snake_case keys. fromJson
 * matches each key against options and hands its value to one of four shared sub-adapters. It
 * clears one bit of mask0 for each key it sees. If every key was seen, it calls the plain
 * constructor. Otherwise it calls Kotlin's default-arguments constructor through reflection,
 * cached in constructorRef, so absent properties take their declared defaults. toJson always
 * writes all eleven keys, using the same name-to-property mapping as fromJson.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppMetaConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppMetaConfiguration>() {
    /**
     * The position of each name is the index that selectName returns and that the when branches in
     * fromJson match on, so reordering this list means renumbering those branches;
     * "whatsapp_qrcode" feeds whatsappSupportUrl and "secure_player" feeds playerType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("welcome_message", "info",
            "whatsapp_qrcode", "whatsapp_support", "locale_currency", "locale_currency_symbol",
            "signin_method", "secure_player", "player_latency", "udp_encryption",
            "udpxy_encryption")

    /**
     * Shared by the two LanguageTranslation properties, welcome_message and whatsapp_support.
     */
    private val languageTranslationAdapter: JsonAdapter<LanguageTranslation> =
            moshi.adapter<LanguageTranslation>(LanguageTranslation::class.java, emptySet(),
            "welcomeMessage")

    private val appInfoConfigurationAdapter: JsonAdapter<AppInfoConfiguration> =
            moshi.adapter<AppInfoConfiguration>(AppInfoConfiguration::class.java, emptySet(),
            "info")

    /**
     * Shared by all six String properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "whatsappSupportUrl")

    /**
     * The boxed Boolean type is used because both boolean properties are nullable, and the adapter
     * serves both of them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType,
            emptySet(), "udpEncryption")

    /**
     * Lookups may race; at worst two threads each resolve the same constructor and one result
     * overwrites the other.
     */
    @Volatile
    private var constructorRef: Constructor<AppMetaConfiguration>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AppMetaConfiguration").append(')') }

    override fun fromJson(reader: JsonReader): AppMetaConfiguration? {
        var welcomeMessage: LanguageTranslation? = null
        var info: AppInfoConfiguration? = null
        var whatsappSupportUrl: String? = null
        var whatsappSupport: LanguageTranslation? = null
        var localeCurrency: String? = null
        var localeCurrencySymbol: String? = null
        var signinMethod: String? = null
        var playerType: String? = null
        var playerLatency: String? = null
        var udpEncryption: Boolean? = null
        var udpxyEncryption: Boolean? = null
        // All bits start set, and bit i is cleared when option i is read; e.g. reading only "info"
        // (0x2) and "udp_encryption" (0x200) leaves 0xFFFFFDFD.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped with their values, so extra fields in the
                    // payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key appears twice, the later value overwrites the earlier one and its
                    // bit simply stays cleared.
                    welcomeMessage = languageTranslationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    info = appInfoConfigurationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    whatsappSupportUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    whatsappSupport = languageTranslationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    localeCurrency = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    localeCurrencySymbol = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    signinMethod = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    playerType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    playerLatency = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    udpEncryption = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    udpxyEncryption = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFF800 is -1 with the low eleven bits cleared, which happens only when every key
        // appeared; a key present with a JSON null still counts as seen and passes null rather
        // than the default.
        return if (mask0 == 0xfffff800.toInt()) {
            AppMetaConfiguration(welcomeMessage, info, whatsappSupportUrl, whatsappSupport,
                    localeCurrency, localeCurrencySymbol, signinMethod, playerType, playerLatency,
                    udpEncryption, udpxyEncryption)
        } else {
            // Reads the volatile field once so the null check and the use see the same value.
            val localConstructorRef = constructorRef
            // The lookup matches the synthetic signature: the eleven properties, then an Int
            // bitmask, then the default-constructor marker.
            val constructor = localConstructorRef ?:
                    AppMetaConfiguration::class.java.getDeclaredConstructor(LanguageTranslation::class.java,
                    AppInfoConfiguration::class.java, String::class.java,
                    LanguageTranslation::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                        .also { constructorRef = it }
            // A set bit in mask0 tells the constructor to use that parameter's default; the
            // trailing null fills the marker slot.
            constructor.newInstance(welcomeMessage, info, whatsappSupportUrl, whatsappSupport,
                    localeCurrency, localeCurrencySymbol, signinMethod, playerType, playerLatency,
                    udpEncryption, udpxyEncryption, mask0, null)
        }
    }

    /**
     * Null values are rejected here; callers that need nulls must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AppMetaConfiguration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in options order, one for every property, regardless of whether it
        // holds null.
        writer.name("welcome_message")
        languageTranslationAdapter.toJson(writer, value.welcomeMessage)
        writer.name("info")
        appInfoConfigurationAdapter.toJson(writer, value.info)
        writer.name("whatsapp_qrcode")
        stringAdapter.toJson(writer, value.whatsappSupportUrl)
        writer.name("whatsapp_support")
        languageTranslationAdapter.toJson(writer, value.whatsappSupport)
        writer.name("locale_currency")
        stringAdapter.toJson(writer, value.localeCurrency)
        writer.name("locale_currency_symbol")
        stringAdapter.toJson(writer, value.localeCurrencySymbol)
        writer.name("signin_method")
        stringAdapter.toJson(writer, value.signinMethod)
        writer.name("secure_player")
        stringAdapter.toJson(writer, value.playerType)
        writer.name("player_latency")
        stringAdapter.toJson(writer, value.playerLatency)
        writer.name("udp_encryption")
        booleanAdapter.toJson(writer, value.udpEncryption)
        writer.name("udpxy_encryption")
        booleanAdapter.toJson(writer, value.udpxyEncryption)
        writer.endObject()
    }
}
