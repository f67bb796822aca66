/*
 * Reads and writes SignInVoucherRequest as a JSON object of six keys: x_syveria_id, app_platform,
 * app_version_code, app_version, voucher_code and device. fromJson gathers each value into a
 * local, matched through the options table, and builds the request only when all six are present;
 * otherwise it throws, naming both the property and its JSON key. toJson writes the six keys in
 * the same order, each through the adapter for its type.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInVoucherRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignInVoucherRequest>() {
    /**
     * The position of each name is the index selectName returns, so fromJson's branches 0 to 5
     * must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x_syveria_id", "app_platform", "app_version_code", "app_version", "voucher_code", "device")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "x_syveria_id")

    /**
     * The boxed Integer type lets a JSON null come back as null instead of failing, and that null
     * then falls to the missing-property check.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "appVersionCode")

    private val deviceRequestAdapter: JsonAdapter<DeviceRequest?> =
        moshi.adapter(DeviceRequest::class.java, emptySet(), "device")

    override fun toString(): String = "GeneratedJsonAdapter(SignInVoucherRequest)"

    override fun fromJson(reader: JsonReader): SignInVoucherRequest {
        var x_syveria_id: String? = null
        var appPlatform: String? = null
        var appVersionCode: Int? = null
        var appVersion: String? = null
        var voucher_code: String? = null
        var device: DeviceRequest? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a key outside the six; its name, then its value, is skipped so the loop
            // moves on to the next key. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> x_syveria_id = stringAdapter.fromJson(reader)
                1 -> appPlatform = stringAdapter.fromJson(reader)
                2 -> appVersionCode = intAdapter.fromJson(reader)
                3 -> appVersion = stringAdapter.fromJson(reader)
                4 -> voucher_code = stringAdapter.fromJson(reader)
                5 -> device = deviceRequestAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required value that is absent throws; e.g. an object without app_version_code
        // reports property appVersionCode at JSON key app_version_code.
        return SignInVoucherRequest(
            x_syveria_id = x_syveria_id ?: throw Util.missingProperty("x_syveria_id", "x_syveria_id", reader),
            appPlatform = appPlatform ?: throw Util.missingProperty("appPlatform", "app_platform", reader),
            appVersionCode = appVersionCode ?: throw Util.missingProperty("appVersionCode", "app_version_code", reader),
            appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
            voucher_code = voucher_code ?: throw Util.missingProperty("voucher_code", "voucher_code", reader),
            device = device ?: throw Util.missingProperty("device", "device", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInVoucherRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x_syveria_id")
        stringAdapter.toJson(writer, value.x_syveria_id)
        writer.name("app_platform")
        stringAdapter.toJson(writer, value.appPlatform)
        writer.name("app_version_code")
        intAdapter.toJson(writer, value.appVersionCode)
        writer.name("app_version")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("voucher_code")
        stringAdapter.toJson(writer, value.voucher_code)
        writer.name("device")
        deviceRequestAdapter.toJson(writer, value.device)
        writer.endObject()
    }
}
