/*
 * Reads and writes SignUpDataRequest as a JSON object with name, password, password_confirmation,
 * platform, device and otp_code_token. fromJson matches each key through the options table into a
 * local and builds the request, throwing when any key but otp_code_token is absent. toJson always
 * writes all six keys in that order, with otp_code_token as JSON null when it has none.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignUpDataRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpDataRequest>() {
    /**
     * selectName returns each name's position in this list, and fromJson's branches 0 to 5 rely on
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "password",
        "password_confirmation", "platform", "device", "otp_code_token")

    /**
     * One nullable string adapter serves all five string keys; which ones are required is enforced
     * only after the loop.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val deviceRequestAdapter: JsonAdapter<DeviceRequest> =
        moshi.adapter(DeviceRequest::class.java, emptySet(), "device")

    override fun toString(): String = "GeneratedJsonAdapter(SignUpDataRequest)"

    override fun fromJson(reader: JsonReader): SignUpDataRequest {
        var name: String? = null
        var password: String? = null
        var passwordConfirmation: String? = null
        var platform: String? = null
        var device: DeviceRequest? = null
        var otpCodeToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> password = nullableStringAdapter.fromJson(reader)
                2 -> passwordConfirmation = nullableStringAdapter.fromJson(reader)
                3 -> platform = nullableStringAdapter.fromJson(reader)
                4 -> device = deviceRequestAdapter.fromJson(reader)
                5 -> otpCodeToken = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // passwordConfirmation is taken as given and is not compared with password here. A missing
        // key reports both of its names, e.g. passwordConfirmation and password_confirmation.
        return SignUpDataRequest(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            passwordConfirmation = passwordConfirmation
                ?: throw Util.missingProperty("passwordConfirmation", "password_confirmation", reader),
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            device = device ?: throw Util.missingProperty("device", "device", reader),
            otpCodeToken = otpCodeToken
        )
    }

    /**
     * A null value throws NullPointerException, as its message says, rather than writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: SignUpDataRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("password_confirmation")
        nullableStringAdapter.toJson(writer, value.passwordConfirmation)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("device")
        deviceRequestAdapter.toJson(writer, value.device)
        writer.name("otp_code_token")
        nullableStringAdapter.toJson(writer, value.otpCodeToken)
        writer.endObject()
    }
}
