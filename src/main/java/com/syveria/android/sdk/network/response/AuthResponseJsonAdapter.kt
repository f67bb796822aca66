/*
 * Reads and writes AuthResponse with four optional keys: access_token, auth, otp_code_token and
 * message. fromJson never throws for a missing key, since each value simply stays null, and
 * unknown keys are skipped. toJson writes every key, with JSON null for any it lacks.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("access_token", "auth", "otp_code_token", "message")

    /**
     * Shared by access_token, otp_code_token and message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val nullableUserAdapter: JsonAdapter<User?> =
        moshi.adapter(User::class.java, emptySet(), "auth")

    override fun toString(): String = "GeneratedJsonAdapter(AuthResponse)"

    override fun fromJson(reader: JsonReader): AuthResponse {
        var accessToken: String? = null
        var auth: User? = null
        var otpCodeToken: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A sign-up step's answer, e.g. {"otp_code_token":"t"}, leaves accessToken and auth
            // null and sets only otpCodeToken.
            when (reader.selectName(options)) {
                0 -> accessToken = nullableStringAdapter.fromJson(reader)
                1 -> auth = nullableUserAdapter.fromJson(reader)
                2 -> otpCodeToken = nullableStringAdapter.fromJson(reader)
                3 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // The name, then the value, is skipped for keys outside the four.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments go by position, so their order must match the constructor: accessToken, auth,
        // otpCodeToken, message.
        return AuthResponse(accessToken, auth, otpCodeToken, message)
    }

    override fun toJson(writer: JsonWriter, value: AuthResponse?) {
        // A null response throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("auth")
        nullableUserAdapter.toJson(writer, value.auth)
        writer.name("otp_code_token")
        nullableStringAdapter.toJson(writer, value.otpCodeToken)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
