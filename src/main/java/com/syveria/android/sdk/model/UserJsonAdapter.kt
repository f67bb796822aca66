/*
 * Converts User to and from JSON with Moshi's streaming API, delegating nested lists, maps and
 * objects to adapters obtained from the Moshi instance at construction. fromJson reads keys in any
 * order into locals, then checks that id and name were seen before calling the constructor; toJson
 * emits every key name, passing null fields to the nullable adapters.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * The index in this list is what selectName returns, so it must stay aligned with the when
     * branches in fromJson; the JSON keys wallet and devices feed userWallet and linkedDevices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "username", "mobile_no", "email", "profiles", "provider", "stb_device", "wallet", "created_at", "custom_meta", "devices", "messages")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    /**
     * name uses a non-null string adapter, unlike username and the other strings, because User
     * requires it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "username")

    /**
     * Types.newParameterizedType builds the List<AccountProfileModel> type at runtime so Moshi can
     * pick an element adapter; the same pattern serves the map and the other two lists.
     */
    private val nullableListOfAccountProfileModelAdapter: JsonAdapter<List<AccountProfileModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AccountProfileModel::class.java), emptySet(), "profiles")

    private val nullableStbDeviceAdapter: JsonAdapter<StbDevice?> = moshi.adapter(StbDevice::class.java, emptySet(), "stbDevice")

    private val nullableUserWalletAdapter: JsonAdapter<UserWallet?> = moshi.adapter(UserWallet::class.java, emptySet(), "userWallet")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "customMeta")

    private val nullableListOfLinkDeviceAdapter: JsonAdapter<List<LinkDevice>?> = moshi.adapter(Types.newParameterizedType(List::class.java, LinkDevice::class.java), emptySet(), "linkedDevices")

    private val nullableListOfCasMessageModelAdapter: JsonAdapter<List<CasMessageModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CasMessageModel::class.java), emptySet(), "messages")

    /**
     * Capacity 26 matches the length of GeneratedJsonAdapter(User).
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(")
            .append("User").append(')') }

    /**
     * Each field starts as null so absence can be told apart from presence; only id and name are
     * later demanded.
     */
    override fun fromJson(reader: JsonReader): User {
        var id: Int? = null
        var name: String? = null
        var username: String? = null
        var mobileNo: String? = null
        var email: String? = null
        var profiles: List<AccountProfileModel>? = null
        var provider: String? = null
        var stbDevice: StbDevice? = null
        var userWallet: UserWallet? = null
        var createdAt: String? = null
        var customMeta: Map<String, String>? = null
        var linkedDevices: List<LinkDevice>? = null
        var messages: List<CasMessageModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id or name throws at once with the JSON path, instead
                // of waiting for the missing-property check.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // Nullable fields accept both a JSON null and an absent key, and both end up null
                // in User.
                2 -> username = nullableStringAdapter.fromJson(reader)
                3 -> mobileNo = nullableStringAdapter.fromJson(reader)
                4 -> email = nullableStringAdapter.fromJson(reader)
                5 -> profiles = nullableListOfAccountProfileModelAdapter.fromJson(reader)
                6 -> provider = nullableStringAdapter.fromJson(reader)
                // Nested objects are decoded by whatever StbDevice and UserWallet adapters Moshi
                // resolved, and their exceptions propagate out of this call.
                7 -> stbDevice = nullableStbDeviceAdapter.fromJson(reader)
                8 -> userWallet = nullableUserWalletAdapter.fromJson(reader)
                9 -> createdAt = nullableStringAdapter.fromJson(reader)
                10 -> customMeta = nullableMapOfStringStringAdapter.fromJson(reader)
                11 -> linkedDevices = nullableListOfLinkDeviceAdapter.fromJson(reader)
                12 -> messages = nullableListOfCasMessageModelAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognised keys are skipped together with their value, so extra fields
                    // from the server are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":7} passes the loop but fails here with a missing name;
        // {"id":7,"name":"A"} yields a User with every other field null.
        return User(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            username = username,
            mobileNo = mobileNo,
            email = email,
            profiles = profiles,
            provider = provider,
            stbDevice = stbDevice,
            userWallet = userWallet,
            createdAt = createdAt,
            customMeta = customMeta,
            linkedDevices = linkedDevices,
            messages = messages
        )
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            // Nullable values must go through nullSafe(), which handles null before this method is
            // reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Keys are written in the order of the options list, though fromJson accepts them in any
        // order.
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("mobile_no")
        nullableStringAdapter.toJson(writer, value_.mobileNo)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("profiles")
        nullableListOfAccountProfileModelAdapter.toJson(writer, value_.profiles)
        writer.name("provider")
        nullableStringAdapter.toJson(writer, value_.provider)
        writer.name("stb_device")
        nullableStbDeviceAdapter.toJson(writer, value_.stbDevice)
        writer.name("wallet")
        nullableUserWalletAdapter.toJson(writer, value_.userWallet)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("custom_meta")
        nullableMapOfStringStringAdapter.toJson(writer, value_.customMeta)
        writer.name("devices")
        nullableListOfLinkDeviceAdapter.toJson(writer, value_.linkedDevices)
        writer.name("messages")
        nullableListOfCasMessageModelAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }
}
