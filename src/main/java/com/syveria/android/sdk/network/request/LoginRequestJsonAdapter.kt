/*
 * Converts LoginRequest to and from JSON with Moshi. fromJson walks the object's keys, matches
 * each against options by index and stores values in locals. Required fields reject explicit nulls
 * at once, but absence is only checked when the object is built. A bitmask records which of the
 * four optional contact fields appeared, and it chooses between the plain constructor and a
 * reflected Kotlin default-argument constructor cached in constructorRef. toJson writes every key
 * in a fixed order.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Built with the Moshi instance, so nested adapters such as the one for DeviceRequest come from
 * its registered factories.
 */
class LoginRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginRequest>() {
    /**
     * Key order fixes the indexes that selectName returns: 0 is x_syveria_id and 9 is device,
     * matching the when branches in fromJson, so reordering one requires reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "x_syveria_id", "app_platform", "app_version_code", "app_version", "email",
        "identifier", "username", "mobile_no",
        "password", "device"
    )

    /**
     * One non-null String adapter serves x_syveria_id, appPlatform, appVersion and password; a
     * JSON null read through it comes back as null and is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        kotlin.collections.emptySet(), "x_syveria_id"
    )

    /**
     * Looked up with the primitive int class, so appVersionCode is read as a JSON number.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, kotlin.collections.emptySet(),
        "appVersionCode"
    )

    /**
     * Serves email, identifier, username and mobile, all of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(),
        "email"
    )

    private val deviceRequestAdapter: JsonAdapter<DeviceRequest> =
        moshi.adapter(
            DeviceRequest::class.java, kotlin.collections.emptySet(),
            "device"
        )

    /**
     * Synthetic constructor, found by reflection on the first read that lacks an optional field.
     * Volatile makes a stored value visible to other threads; concurrent first reads may each do
     * the lookup and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LoginRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LoginRequest)"

    override fun fromJson(reader: JsonReader): LoginRequest {
        var x_syveria_id: String? = null
        var appPlatform: String? = null
        var appVersionCode: Int? = null
        var appVersion: String? = null
        var email: String? = null
        var identifier: String? = null
        var username: String? = null
        var mobile: String? = null
        var password: String? = null
        var device: DeviceRequest? = null
        // All 32 bits start set. Bits 4 to 7 stand for email, identifier, username and mobile in
        // declaration order, and a set bit tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        // A repeated key overwrites the earlier local, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    x_syveria_id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here, while an absent field
                    // only fails later with missingProperty.
                    if (x_syveria_id == null) {
                        throw Util.unexpectedNull(
                            "x_syveria_id", "x_syveria_id",
                            reader
                        )
                    }
                }

                1 -> {
                    appPlatform = stringAdapter.fromJson(reader)
                    if (appPlatform == null) {
                        throw Util.unexpectedNull(
                            "appPlatform", "app_platform",
                            reader
                        )
                    }
                }

                2 -> {
                    appVersionCode = intAdapter.fromJson(reader)
                    if (appVersionCode == null) {
                        throw Util.unexpectedNull(
                            "appVersionCode",
                            "app_version_code", reader
                        )
                    }
                }

                3 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    if (appVersion == null) {
                        throw Util.unexpectedNull(
                            "appVersion", "app_version",
                            reader
                        )
                    }
                }

                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 4 marks email as supplied even when its JSON value was null, so
                    // the decoded null is passed instead of the default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    identifier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    mobile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw Util.unexpectedNull(
                            "password", "password",
                            reader
                        )
                    }
                }

                9 -> {
                    device = deviceRequestAdapter.fromJson(reader)
                    if (device == null) {
                        throw Util.unexpectedNull(
                            "device", "device",
                            reader
                        )
                    }
                }

                -1 -> {
                    // Unknown keys are skipped along with their whole value, so extra fields do
                    // not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Once the object closes, a required local that is still null means its key never
        // appeared, and the ?: throw below reports the first such field in argument order.
        reader.endObject()
        // Every optional property was read, so no defaults are needed
        if (mask0 == 0xffffff0f.toInt()) {
            // Example: with all four optional keys present, mask0 is -1 with bits 4 to 7 cleared,
            // which is 0xffffff0f, so the ordinary constructor is enough.
            return LoginRequest(
                x_syveria_id = x_syveria_id ?: throw Util.missingProperty(
                    "x_syveria_id",
                    "x_syveria_id", reader
                ),
                appPlatform = appPlatform ?: throw Util.missingProperty(
                    "appPlatform", "app_platform",
                    reader
                ),
                appVersionCode = appVersionCode ?: throw Util.missingProperty(
                    "appVersionCode", "app_version_code", reader
                ),
                appVersion = appVersion ?: throw Util.missingProperty(
                    "appVersion", "app_version",
                    reader
                ),
                email = email,
                identifier = identifier,
                username = username,
                mobile = mobile,
                password = password ?: throw Util.missingProperty(
                    "password", "password",
                    reader
                ),
                device = device ?: throw Util.missingProperty("device", "device", reader)
            )
        } else {
            // Missing optional properties get their defaults through the synthetic constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter list mirrors Kotlin's synthetic default-argument constructor: the
                // ten property types, then an Int mask, then the marker type. Any mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException.
                localConstructor = LoginRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    DeviceRequest::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Example: if only email appeared, mask0 is 0xffffffef, so bits 5 to 7 stay set and
            // identifier, username and mobile take their null defaults. Set bits for parameters
            // without defaults are ignored, and the final null fills the marker slot.
            return localConstructor.newInstance(
                x_syveria_id ?: throw Util.missingProperty(
                    "x_syveria_id", "x_syveria_id",
                    reader
                ),
                appPlatform ?: throw Util.missingProperty(
                    "appPlatform", "app_platform",
                    reader
                ),
                appVersionCode ?: throw Util.missingProperty(
                    "appVersionCode", "app_version_code", reader
                ),
                appVersion ?: throw Util.missingProperty(
                    "appVersion", "app_version",
                    reader
                ),
                email,
                identifier,
                username,
                mobile,
                password ?: throw Util.missingProperty(
                    "password", "password",
                    reader
                ),
                device ?: throw Util.missingProperty("device", "device", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LoginRequest?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys are written in declaration order whatever order they were read in, using the same
        // names as options.
        writer.beginObject()
        writer.name("x_syveria_id")
        stringAdapter.toJson(writer, value_.x_syveria_id)
        writer.name("app_platform")
        stringAdapter.toJson(writer, value_.appPlatform)
        writer.name("app_version_code")
        intAdapter.toJson(writer, value_.appVersionCode)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        // Optional values go through the nullable adapter, so whether a key with a null value is
        // written depends on the writer's serializeNulls setting.
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)

        writer.name("identifier")
        nullableStringAdapter.toJson(writer, value_.identifier)

        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)

        writer.name("mobile_no")
        nullableStringAdapter.toJson(writer, value_.mobile)

        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("device")
        deviceRequestAdapter.toJson(writer, value_.device)
        writer.endObject()
    }
}
