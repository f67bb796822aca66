/*
 * Converts LoginMobileRequest to and from JSON with Moshi. Reading collects the three fields into
 * locals and uses a bit mask to record whether "mobile" appeared. If it did, the primary
 * constructor is called. If not, a reflective constructor that takes the mask lets Kotlin apply
 * the default. That constructor is stored in a field after its first lookup.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
internal class LoginMobileRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginMobileRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("country_iso",
      "country_phone_code", "mobile")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "countryIso")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mobile")

  /**
   * Volatile so that a constructor stored by one thread is seen by others; two first calls may
   * both do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LoginMobileRequest>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LoginMobileRequest").append(')') }

  override fun fromJson(reader: JsonReader): LoginMobileRequest {
    var countryIso: String? = null
    var countryPhoneNumber: String? = null
    var mobile: String? = null
    // All bits start set, meaning every defaulted parameter still needs its default; bit 2 belongs
    // to mobile, the third parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> countryIso = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("countryIso", "country_iso", reader)
        1 -> countryPhoneNumber = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("countryPhoneNumber", "country_phone_code", reader)
        2 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          // $mask is the inverted ignorability bitfield: ignored (1) becomes unset (0).
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Example: input with "mobile" leaves mask0 at 0xfffffffb, so the plain constructor runs;
    // without it mask0 stays -1 and the else branch lets Kotlin supply the default. A JSON null
    // for "mobile" still counts as present.
    if (mask0 == 0xfffffffb.toInt()) {
      return LoginMobileRequest(
        countryIso = countryIso ?: throw Util.missingProperty("countryIso", "country_iso", reader),
        countryPhoneNumber = countryPhoneNumber ?: throw
            Util.missingProperty("countryPhoneNumber", "country_phone_code", reader),
        mobile = mobile
      )
    } else {
      // Looks up the constructor that takes the three strings, the mask and a marker argument,
      // which is passed as null below.
      val localConstructor: Constructor<LoginMobileRequest> = this.constructorRef ?:
          LoginMobileRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          countryIso ?: throw Util.missingProperty("countryIso", "country_iso", reader),
          countryPhoneNumber ?: throw Util.missingProperty("countryPhoneNumber",
              "country_phone_code", reader),
          mobile,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoginMobileRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country_iso")
    stringAdapter.toJson(writer, value_.countryIso)
    writer.name("country_phone_code")
    stringAdapter.toJson(writer, value_.countryPhoneNumber)
    // "mobile" is written even when null, and the writer's serializeNulls setting decides whether
    // it is kept.
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.endObject()
  }
}
