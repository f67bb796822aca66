/*
 * Moshi adapter for AuthMobileRequest that reads a JSON object key by key and writes the three
 * keys back in a fixed order. The two country values use a nullable string adapter, so a JSON null
 * and an absent key both become null. mobile must be present and non-null, or fromJson throws.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthMobileRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthMobileRequest>() {
    /**
     * The order must match the indices 0 to 2 handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country_iso",
        "country_phone_code", "mobile")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "countryIso")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "mobile")

    /**
     * 39 equals the string length: 21 for the prefix, 17 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AuthMobileRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthMobileRequest {
        var countryIso: String? = null
        var countryPhoneCode: String? = null
        var mobile: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike mobile, these branches accept null, and a repeated key simply overwrites
                // the earlier value.
                0 -> countryIso = nullableStringAdapter.fromJson(reader)
                1 -> countryPhoneCode = nullableStringAdapter.fromJson(reader)
                2 -> mobile = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mobile", "mobile", reader)
                -1 -> {
                    // Unknown keys are consumed so the reader stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthMobileRequest(
            countryIso = countryIso,
            countryPhoneCode = countryPhoneCode,
            mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthMobileRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country_iso")
        // A null country value goes to the writer, whose serializeNulls setting decides whether
        // the key appears.
        nullableStringAdapter.toJson(writer, value_.countryIso)
        writer.name("country_phone_code")
        nullableStringAdapter.toJson(writer, value_.countryPhoneCode)
        writer.name("mobile")
        stringAdapter.toJson(writer, value_.mobile)
        writer.endObject()
    }
}
