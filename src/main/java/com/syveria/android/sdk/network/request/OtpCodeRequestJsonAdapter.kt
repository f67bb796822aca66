/*
 * Reads and writes OtpCodeRequest as a JSON object keyed device_model, access_token, device_type
 * and otp_code. fromJson fills one local per key through the options table, then builds the
 * request, throwing when device_model, device_type or otp_code is missing; access_token may stay
 * null. toJson always writes all four keys in that order, with a null access_token written as JSON
 * null.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OtpCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OtpCodeRequest>() {
    /**
     * Order matters: selectName returns a key's index in this list, and fromJson's branches 0 to 3
     * depend on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("device_model", "access_token", "device_type", "otp_code")

    private val deviceRequestAdapter: JsonAdapter<DeviceRequest> =
        moshi.adapter(DeviceRequest::class.java, emptySet(), "device_model")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "access_token")

    override fun toString(): String = "GeneratedJsonAdapter(OtpCodeRequest)"

    override fun fromJson(reader: JsonReader): OtpCodeRequest {
        var deviceModel: DeviceRequest? = null
        var accessToken: String? = null
        var deviceType: String? = null
        var otpCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, so its name and then its value are skipped; a repeated key
            // overwrites, e.g. otp_code "1" then "2" leaves "2".
            when (reader.selectName(options)) {
                0 -> deviceModel = deviceRequestAdapter.fromJson(reader)
                1 -> accessToken = nullableStringAdapter.fromJson(reader)
                2 -> deviceType = nullableStringAdapter.fromJson(reader)
                3 -> otpCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For the string keys, an explicit JSON null ends the same way as an absent key, with the
        // missingProperty error.
        return OtpCodeRequest(
            device_model = deviceModel ?: throw Util.missingProperty("device_model", "device_model", reader),
            access_token = accessToken,
            device_type = deviceType ?: throw Util.missingProperty("device_type", "device_type", reader),
            otp_code = otpCode ?: throw Util.missingProperty("otp_code", "otp_code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OtpCodeRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_model")
        deviceRequestAdapter.toJson(writer, value.device_model)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value.access_token)
        writer.name("device_type")
        nullableStringAdapter.toJson(writer, value.device_type)
        writer.name("otp_code")
        nullableStringAdapter.toJson(writer, value.otp_code)
        writer.endObject()
    }
}
