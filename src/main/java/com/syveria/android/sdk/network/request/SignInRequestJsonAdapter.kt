/*
 * Reads and writes SignInRequest as a JSON object, with one delegate adapter per member type, each
 * resolved once from the Moshi instance. fromJson collects each member into a nullable local and
 * uses mask0 to track whether token appeared. It then builds the object either through the primary
 * constructor or, when token was absent, through Kotlin's synthetic default-argument constructor,
 * which it finds by reflection and caches. toJson always writes all six names in a fixed order.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SignInRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignInRequest>() {
    /**
     * Each position must line up with its when branch in fromJson, and index 4 must match the bit
     * cleared in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x_syveria_id", "app_platform",
            "app_version_code", "app_version", "token", "device")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "x_syveria_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "appVersionCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")

    private val deviceRequestAdapter: JsonAdapter<DeviceRequest> =
            moshi.adapter(DeviceRequest::class.java, emptySet(), "device")

    /**
     * Filled on the first use of the default-argument path. If two threads race, each looks up the
     * same constructor, so either stored value works.
     */
    @Volatile
    private var constructorRef: Constructor<SignInRequest>? = null

    /**
     * A capacity of 35 fits exactly: 21 characters for the prefix, 13 for the type name and 1 for
     * the parenthesis.
     */
    public override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("SignInRequest").append(')')
        }

    @Suppress("UNCHECKED_CAST", "UNUSED_EXPRESSION")
    public override fun fromJson(reader: JsonReader): SignInRequest {
        reader.beginObject()
        var x_syveria_id: String? = null
        var appPlatform: String? = null
        var appVersionCode: Int? = null
        var appVersion: String? = null
        var token: String? = null
        var device: DeviceRequest? = null
        // All bits start set. Bit 4 stands for token, the fifth constructor parameter, and a set
        // bit tells the synthetic constructor to use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required member fails here with unexpectedNull,
                // while an absent member fails later with missingProperty.
                0 -> x_syveria_id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("x_syveria_id", "x_syveria_id", reader)
                1 -> appPlatform = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("appPlatform", "app_platform", reader)
                2 -> appVersionCode = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("appVersionCode", "app_version_code", reader)
                3 -> appVersion = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("appVersion", "app_version", reader)
                4 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 4 records that token was present, even if its value was null:
                    // -1 and 0xffffffef gives 0xffffffef.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> device = deviceRequestAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("device", "device", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The two are equal only when token appeared, so every argument is known and the plain
        // constructor can run. Otherwise mask0 is still -1, and token falls back to its default.
        if (mask0 == 0xffffffef.toInt()) {
            return SignInRequest(
                x_syveria_id = x_syveria_id ?: throw Util.missingProperty("x_syveria_id",
                    "x_syveria_id", reader),
                appPlatform = appPlatform ?: throw Util.missingProperty("appPlatform",
                    "app_platform", reader),
                appVersionCode = appVersionCode ?: throw Util.missingProperty("appVersionCode",
                    "app_version_code", reader),
                appVersion = appVersion ?: throw Util.missingProperty("appVersion",
                    "app_version", reader),
                token = token,
                device = device ?: throw Util.missingProperty("device", "device", reader)
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructorRef = this.constructorRef ?:
                    SignInRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java, DeviceRequest::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments follow the synthetic constructor's order: the six properties, then the
            // mask, then null for the marker parameter.
            return localConstructorRef.newInstance(
                x_syveria_id ?: throw Util.missingProperty("x_syveria_id", "x_syveria_id", reader),
                appPlatform ?: throw Util.missingProperty("appPlatform", "app_platform", reader),
                appVersionCode ?: throw Util.missingProperty("appVersionCode",
                    "app_version_code", reader),
                appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                token,
                device ?: throw Util.missingProperty("device", "device", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: SignInRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x_syveria_id")
        stringAdapter.toJson(writer, value_.x_syveria_id)
        writer.name("app_platform")
        stringAdapter.toJson(writer, value_.appPlatform)
        writer.name("app_version_code")
        intAdapter.toJson(writer, value_.appVersionCode)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        // The name is always written, but whether a null token appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("device")
        deviceRequestAdapter.toJson(writer, value_.device)
        writer.endObject()
    }
}
