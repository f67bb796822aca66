/*
 * Converts AuthRequest to and from JSON by matching each key to its index in a fixed option list.
 * Reading stores each field in a nullable local and builds the object only after the closing
 * brace, so a missing key fails at that point. Writing emits all six keys in a fixed order through
 * the shared field adapters.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AuthRequest>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the when
     * branches below; for example, app_version_code gives 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("signature", "x_syveria_id",
        "app_platform", "app_version_code", "app_version", "device")

    /**
     * One String adapter serves all four string fields; the trailing name is only the property
     * label passed with the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "signature")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "appVersionCode")

    private val deviceRequestAdapter: JsonAdapter<DeviceRequest> =
        moshi.adapter(DeviceRequest::class.java, emptySet(), "device")

    override fun toString(): String = "GeneratedJsonAdapter(AuthRequest)"

    /**
     * The reader must be positioned at the start of an object, or beginObject fails.
     */
    override fun fromJson(reader: JsonReader): AuthRequest {
        reader.beginObject()
        var signature: String? = null
        var x_syveria_id: String? = null
        var appPlatform: String? = null
        var appVersionCode: Int? = null
        var appVersion: String? = null
        var device: DeviceRequest? = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value because
        // each branch simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws at once through
                // unexpectedNull, unlike an absent key, which is reported later by
                // missingProperty.
                0 -> signature = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signature", "signature", reader)

                1 -> x_syveria_id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("x_syveria_id",
                        "x_syveria_id", reader)

                2 -> appPlatform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appPlatform", "app_platform", reader)

                3 -> appVersionCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appVersionCode",
                        "app_version_code", reader)

                4 -> appVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appVersion", "app_version", reader)

                5 -> device = deviceRequestAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("device", "device", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader sits just past this object.
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty; for example,
        // a body without device fails here even if everything else parsed.
        return AuthRequest(
            signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
            x_syveria_id = x_syveria_id ?: throw Util.missingProperty("x_syveria_id",
                "x_syveria_id", reader),
            appPlatform = appPlatform ?: throw Util.missingProperty("appPlatform",
                "app_platform", reader),
            appVersionCode = appVersionCode ?: throw Util.missingProperty("appVersionCode",
                "app_version_code", reader),
            appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version",
                reader),
            device = device ?: throw Util.missingProperty("device", "device", reader)
        )
    }

    /**
     * A null value throws NullPointerException, so nullable positions need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: AuthRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in this fixed order, whatever order it was read in.
        writer.beginObject()
        writer.name("signature")
        stringAdapter.toJson(writer, value_.signature)
        writer.name("x_syveria_id")
        stringAdapter.toJson(writer, value_.x_syveria_id)
        writer.name("app_platform")
        stringAdapter.toJson(writer, value_.appPlatform)
        writer.name("app_version_code")
        intAdapter.toJson(writer, value_.appVersionCode)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("device")
        deviceRequestAdapter.toJson(writer, value_.device)
        writer.endObject()
    }
}
