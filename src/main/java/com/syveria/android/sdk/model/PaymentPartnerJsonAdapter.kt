/*
 * Converts PaymentPartner to and from a JSON object with Moshi. fromJson reads the four known keys
 * into locals and records in a bit mask which optional keys were present. If all of them were
 * present, the public constructor is called directly. Otherwise, the Kotlin default-argument
 * constructor is found by reflection, cached, and told through the mask which parameters to
 * default. toJson writes all four keys.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentPartnerJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentPartner>() {

    override fun toString(): String = "GeneratedJsonAdapter(PaymentPartner)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "code", "provider_logo",
    )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Filled by the first fromJson call that needs defaults and reused afterwards; Volatile makes
     * the stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentPartner>? = null

    override fun fromJson(reader: JsonReader): PaymentPartner {
        var id: Long? = null
        var name: String? = null
        var code: String? = null
        var logo: String? = null
        // All bits start set; bits valued 2, 4 and 8 are cleared when name, code and provider_logo
        // are read, and any bit left set tells the default-argument constructor to use that
        // parameter's default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A JSON null for id is rejected at once; an absent id is caught only after
                    // the loop.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    logo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 2, 4 and 8 cleared is -15, so this branch runs only when all three optional
        // keys were present, even if some of them held null.
        if (mask == -15) {
            return PaymentPartner(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                code = code,
                logo = logo,
            )
        }

        // Example: with only id and code present, the mask is -1 and not 4, which is -5, so name
        // and logo take their defaults. The last two types are the mask int and the marker
        // parameter.
        val constructor = constructorRef
            ?: PaymentPartner::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            code,
            logo,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentPartner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // provider_logo is the JSON name of the logo property, matching the @Json annotation on
        // PaymentPartner.
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("provider_logo")
        nullableStringAdapter.toJson(writer, value_.logo)
        writer.endObject()
    }
}
