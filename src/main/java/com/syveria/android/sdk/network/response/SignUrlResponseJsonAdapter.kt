/*
 * Reads and writes SignUrlResponse as a JSON object. fromJson matches each key against a fixed
 * name table, reads the value with a per-type adapter and clears one bit in a mask for each field
 * it saw. It then picks a constructor from that mask. toJson writes all seven keys back in the
 * same order.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUrlResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SignUrlResponse>() {

    /**
     * The position of each name is the index selectName returns, which is also the when branch and
     * the mask bit for that field, so reordering this list would put values in the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                "url", 
                "appends",
                "params",
                "session_devices", 
                "title", 
                "message", 
                "error_code"
    )

    /**
     * One nullable string adapter serves all four string fields: url, appends, title and message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url") 
        
    
    private val nullableMapOfStringNullableStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(
                    Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java),
                    emptySet(), "params")
    
    private val nullableSessionDevicesDataAdapter: JsonAdapter<SessionDevicesData?> =
    moshi.adapter(SessionDevicesData::class.java, emptySet(), "sessionDevicesData")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "errorCode")

    /**
     * Caches the reflective defaults constructor so that the lookup happens at most once in normal
     * use.
     */
    @Volatile
    private var constructorRef: Constructor<SignUrlResponse>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SignUrlResponse").append(')') 
    
    }

    override fun fromJson(reader: JsonReader): SignUrlResponse {
        reader.beginObject()
        var url: String? = null
        var appends: String? = null
        var params: Map<String, String>? = null
        var sessionDeviceData: SessionDevicesData? = null
        var title: String? = null
        var message: String? = null
        var errorCode: Int? = null
        // All bits start set, and each field read clears bit i, so a set bit marks a key that was
        // absent from the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys have their name and value skipped, so extra server fields are
                    // ignored. A repeated key is read again, and the last value wins.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    appends = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(1).inv()
                }
                2 -> {
                    params = this.nullableMapOfStringNullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(2).inv()
                }
                3 -> {
                    sessionDeviceData = this.nullableSessionDevicesDataAdapter.fromJson(reader)
                    mask = mask and 1.shl(3).inv()
                }
                4 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(4).inv()
                }
                5 -> {
                    message = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(5).inv()
                }
                6 -> {
                    errorCode = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.shl(6).inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with bits 0 to 6 cleared, meaning all seven keys were present, so the plain
        // constructor can be used.
        if (mask == -128) {
            return SignUrlResponse(
                url,
                appends,
                params,
                sessionDeviceData,
                title,
                message,
                errorCode
            )
        }
        // When some key is missing, this calls the synthetic constructor that takes the mask as a
        // primitive int plus a marker argument. For example, if only url and error_code arrive,
        // the mask is -1 & ~1 & ~64 = -66, and bits 1 to 5 make appends through message take their
        // null defaults.
        return (this.constructorRef ?: SignUrlResponse::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Map::class.java,
            SessionDevicesData::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }).newInstance(
            url,
            appends,
            params,
            sessionDeviceData,
            title,
            message,
            errorCode,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUrlResponse?) {
        // A null top-level value is rejected, and null fields inside the object go to the nullable
        // field adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value.url)
        writer.name("appends")
        this.nullableStringAdapter.toJson(writer, value.appends)
        writer.name("params")
        this.nullableMapOfStringNullableStringAdapter.toJson(writer, value.params)
        writer.name("session_devices")
        this.nullableSessionDevicesDataAdapter.toJson(writer, value.sessionDevicesData)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value.title)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value.message)
        writer.name("error_code")
        this.nullableIntAdapter.toJson(writer, value.errorCode)
        writer.endObject()
    }
}
