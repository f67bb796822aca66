/*
 * Converts between a JSON object and ChannelPlayResponse using Moshi. fromJson walks the object's
 * keys once and hands each recognised key's value to the delegate adapter for that field's type.
 * It skips every other key and builds the response from whatever it saw. toJson writes all six
 * keys back in a fixed order. All six fields are nullable, so an absent key, a JSON null or an
 * empty object each leave the matching field null.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.EpgChannel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "BooleanMethodIsAlwaysInverted", "RedundantVisibilityModifier", "ConvertSecondaryConstructorToPrimary", "ReplaceJavaStaticMethodWithKotlinAnalog", "IntroduceWhenSubject", "KotlinRedundantDiagnosticSuppress", "RedundantIf", "UseExpressionBody", "ClassName")
public class ChannelPlayResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<ChannelPlayResponse>() {
  /**
   * The position of each name here is the index selectName returns, so cases 0 to 5 in fromJson
   * must follow this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "session_devices",
      "title", "message", "error_code", "drm_token")

  private val nullableEpgChannelAdapter: JsonAdapter<EpgChannel?> =
      moshi.adapter(EpgChannel::class.java, emptySet(), "data")

  private val nullableSessionDevicesDataAdapter: JsonAdapter<SessionDevicesData?> =
      moshi.adapter(SessionDevicesData::class.java, emptySet(), "sessionDevicesData")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null error_code reads as null
   * instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "errorCode")

  /**
   * 41 is the exact length: 21 characters of prefix, 19 of class name and one closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ChannelPlayResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ChannelPlayResponse {
    var data: EpgChannel? = null
    var sessionDevicesData: SessionDevicesData? = null
    var title: String? = null
    var message: String? = null
    var errorCode: Int? = null
    var drmLicenseToken: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableEpgChannelAdapter.fromJson(reader)
        // The JSON keys session_devices and drm_token feed sessionDevicesData and drmLicenseToken,
        // so the key names differ from the property names here.
        1 -> sessionDevicesData = nullableSessionDevicesDataAdapter.fromJson(reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> message = nullableStringAdapter.fromJson(reader)
        4 -> errorCode = nullableIntAdapter.fromJson(reader)
        5 -> drmLicenseToken = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelPlayResponse(
        data = data,
        sessionDevicesData = sessionDevicesData,
        title = title,
        message = message,
        errorCode = errorCode,
        drmLicenseToken = drmLicenseToken
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ChannelPlayResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableEpgChannelAdapter.toJson(writer, `value`.data)
    writer.name("session_devices")
    nullableSessionDevicesDataAdapter.toJson(writer, `value`.sessionDevicesData)
    writer.name("title")
    nullableStringAdapter.toJson(writer, `value`.title)
    writer.name("message")
    nullableStringAdapter.toJson(writer, `value`.message)
    writer.name("error_code")
    nullableIntAdapter.toJson(writer, `value`.errorCode)
    writer.name("drm_token")
    nullableStringAdapter.toJson(writer, `value`.drmLicenseToken)
    writer.endObject()
  }
}
