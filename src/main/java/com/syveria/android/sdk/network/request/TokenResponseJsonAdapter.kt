/*
 * Reads and writes TokenResponse with Moshi and records in a bit mask which defaulted properties
 * appeared. If both message and mobile were read, it calls the primary constructor. Otherwise it
 * calls Kotlin's synthetic defaults constructor through reflection, caching it in constructorRef.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("CanSealJsonAdapter")
class TokenResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "mobile", "token")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")
  /**
   * Volatile, so a constructor looked up on one thread is seen by the others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TokenResponse>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TokenResponse").append(')') }

  override fun fromJson(reader: JsonReader): TokenResponse {
    var message: String? = null
    var mobile: String? = null
    var token: String? = null
    // Every bit starts set. Bit 0 stands for message and bit 1 for mobile, and a set bit tells the
    // defaults constructor to use the declared default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        // token has no default, so it takes no mask bit; if the key is absent, null is passed.
        2 -> token = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with both low bits cleared, meaning message and mobile were both read. If
    // only message was read, the mask is 0xfffffffe and control falls through to the reflective
    // path.
    if (mask == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return TokenResponse(
          message = message,
          mobile = mobile,
          token = token,
      )
    }
    var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor = TokenResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    // The arguments are the three values, then the mask, then null for the marker parameter.
    return localConstructor.newInstance(
        message,
        mobile,
        token,
        mask,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value: TokenResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value.mobile)
    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
