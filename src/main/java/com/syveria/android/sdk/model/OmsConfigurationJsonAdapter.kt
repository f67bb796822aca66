/*
 * Converts OmsConfiguration to and from JSON with Moshi, delegating each property to a sub-adapter
 * built once per adapter instance. Reading matches each key against options by index, stores the
 * value in a local, and clears one mask bit for every defaulted property seen. If every defaulted
 * property was read, the constructor is called directly; otherwise the Kotlin synthetic defaults
 * constructor is found reflectively, cached, and given the mask so absent properties take their
 * declared defaults. Writing emits all ten keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OmsConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OmsConfiguration>() {

    /**
     * The index of each name is the case number in fromJson and also the constructor parameter
     * position, so mask bit i belongs to case i.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "app_home_channel_no",
            "currency", "content_ratings",
            "vod_oms", "catchup_oms", "watermarks",
            "ads_oms", "mqtt_connection", "payments",
            "locale"
        )

    /**
     * The third argument only names the property in error messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appHomeChannelNumber")

    private val currencyModelAdapter: JsonAdapter<CurrencyModel> =
        moshi.adapter(CurrencyModel::class.java, emptySet(), "currency")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi picks the right adapter for each
     * list item.
     */
    private val contentRatingsAdapter: JsonAdapter<List<ContentRating>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContentRating::class.java),
        emptySet(), "contentRatings")

    private val vodOmsAdapter: JsonAdapter<VodOmsModel?> =
        moshi.adapter(VodOmsModel::class.java, emptySet(), "vodOms")

    private val catchupOmsAdapter: JsonAdapter<CatchupOms?> =
        moshi.adapter(CatchupOms::class.java, emptySet(), "catchupOms")

    private val watermarksAdapter: JsonAdapter<OmsWatermark?> =
        moshi.adapter(OmsWatermark::class.java, emptySet(), "watermarks")

    private val adsOmsAdapter: JsonAdapter<AdsOmsModel?> =
        moshi.adapter(AdsOmsModel::class.java, emptySet(), "adsOms")

    private val mqttConnectionAdapter: JsonAdapter<MqttConnectionModel?> =
        moshi.adapter(MqttConnectionModel::class.java, emptySet(), "mqttConfiguration")

    private val paymentsAdapter: JsonAdapter<List<CasPaymentModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CasPaymentModel::class.java),
            emptySet(), "payments")

    private val localeAdapter: JsonAdapter<CasOmsLocale?> =
        moshi.adapter(CasOmsLocale::class.java, emptySet(), "locale")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OmsConfiguration>? = null

    override fun toString(): String =
        StringBuilder(38)
            .append("GeneratedJsonAdapter(")
            .append("OmsConfiguration")
            .append(')')
            .toString()

    /**
     * Values wait in nullable locals until the whole object is consumed, because the constructor
     * needs all arguments at once.
     */
    override fun fromJson(reader: JsonReader): OmsConfiguration? {
        var appHomeChannelNumber: String? = null
        var currency: CurrencyModel? = null
        var contentRatings: List<ContentRating>? = null
        var vodOms: VodOmsModel? = null
        var catchupOms: CatchupOms? = null
        var watermarks: OmsWatermark? = null
        var adsOms: AdsOmsModel? = null
        var mqttConfiguration: MqttConnectionModel? = null
        var payments: List<CasPaymentModel>? = null
        var locale: CasOmsLocale? = null

        // All 32 bits start set, meaning use the default; reading property i clears bit i, even
        // when the JSON value is null. Bits 1 and 2 are never cleared, because currency and
        // contentRatings have no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its value, nested objects included, keeps the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    appHomeChannelNumber = stringAdapter.fromJson(reader)
                    // An explicit JSON null still counts as present and passes null to the
                    // constructor.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // An explicit null fails here with unexpectedNull, while a missing key fails later
                // with missingProperty.
                1 -> {
                    currency = currencyModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currency", "currency", reader)
                }

                2 -> {
                    contentRatings = contentRatingsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentRatings", "content_ratings", reader)
                }

                3 -> {
                    vodOms = vodOmsAdapter.fromJson(reader)
                    // Each case clears the bit at its own index; for example, 0xfffffff7 clears
                    // bit 3.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    catchupOms = catchupOmsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    watermarks = watermarksAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    adsOms = adsOmsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    mqttConfiguration = mqttConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    payments = paymentsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    locale = localeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

            }
        }
        // The required-field checks run after this, once the whole object has been read.
        reader.endObject()

        // 0xfffffc06 leaves only bits 1, 2 and 10 to 31 set, so equality means all eight defaulted
        // properties were read. For example, with no locale key, bit 9 stays set, the mask is
        // 0xfffffe06 and the else branch runs.
        if (mask0 == 0xfffffc06.toInt()) {
            // Every property with a default was present, so the primary constructor can be used.
            return OmsConfiguration(
                appHomeChannelNumber,
                currency ?: throw Util.missingProperty("currency", "currency", reader),
                contentRatings ?: throw Util.missingProperty("contentRatings", "content_ratings", reader),
                vodOms, catchupOms, watermarks,
                adsOms, mqttConfiguration, payments,
                locale
            )
        } else {
            // Some properties were absent, we'll retrieve the defaults
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OmsConfiguration> =
                constructorRef ?: OmsConfiguration::class.java.getDeclaredConstructor(
                    String::class.java,
                    CurrencyModel::class.java,
                    List::class.java,
                    VodOmsModel::class.java,
                    CatchupOms::class.java,
                    OmsWatermark::class.java,
                    AdsOmsModel::class.java,
                    MqttConnectionModel::class.java,
                    List::class.java,
                    CasOmsLocale::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // The parameter types mirror the Kotlin constructor, with both lists erased to
                    // List, followed by the Int mask and the marker type.
                    constructorRef = it
                }
            // The synthetic constructor substitutes the declared default wherever a mask bit is
            // still set; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                appHomeChannelNumber, currency
                    ?: throw Util.missingProperty("currency", "currency", reader),
                contentRatings
                    ?: throw Util.missingProperty("contentRatings", "content_ratings", reader),
                vodOms, catchupOms, watermarks,
                adsOms, mqttConfiguration, payments,
                locale, mask0, null
            )
        }
    }

    /**
     * Every property is written, nullable ones included, in the same key order as options.
     */
    override fun toJson(writer: JsonWriter, value: OmsConfiguration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("app_home_channel_no")
        stringAdapter.toJson(writer, value.appHomeChannelNumber)
        writer.name("currency")
        currencyModelAdapter.toJson(writer, value.currency)
        writer.name("content_ratings")
        contentRatingsAdapter.toJson(writer, value.contentRatings)
        writer.name("vod_oms")
        vodOmsAdapter.toJson(writer, value.vodOms)
        writer.name("catchup_oms")
        catchupOmsAdapter.toJson(writer, value.catchupOms)
        writer.name("watermarks")
        watermarksAdapter.toJson(writer, value.watermarks)
        writer.name("ads_oms")
        adsOmsAdapter.toJson(writer, value.adsOms)
        writer.name("mqtt_connection")
        mqttConnectionAdapter.toJson(writer, value.mqttConfiguration)
        writer.name("payments")
        paymentsAdapter.toJson(writer, value.payments)
        writer.name("locale")
        localeAdapter.toJson(writer, value.locale)
        writer.endObject()
    }
}
