/*
 * Reads and writes DeviceLogoutResponse as a JSON object using Moshi. fromJson sends each known
 * key to its field's delegate adapter and skips unknown keys. It builds the response only after
 * the object is closed. toJson emits the three keys in a fixed order. message and devices may be
 * absent or null, but max_active_devices must be present and non-null, so this adapter can throw
 * where a fully nullable response would just hold nulls.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LinkDevice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "BooleanMethodIsAlwaysInverted", "RedundantVisibilityModifier", "ConvertSecondaryConstructorToPrimary", "ReplaceJavaStaticMethodWithKotlinAnalog", "IntroduceWhenSubject", "KotlinRedundantDiagnosticSuppress", "RedundantIf", "UseExpressionBody", "ClassName")
public class DeviceLogoutResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<DeviceLogoutResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "max_active_devices",
      "devices")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * Int::class.java gives the primitive int adapter rather than the boxed one a nullable Int would
   * use.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "maxActiveDevice")

  private val nullableListOfLinkDeviceAdapter: JsonAdapter<List<LinkDevice>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LinkDevice::class.java), emptySet(),
      "devices")

  /**
   * 42 is 21 prefix characters plus the 20-character class name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DeviceLogoutResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): DeviceLogoutResponse {
    var message: String? = null
    var maxActiveDevice: Int? = null
    var devices: List<LinkDevice>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        // A present but null max_active_devices is rejected here, and the error names both the
        // property and the JSON key.
        1 -> maxActiveDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxActiveDevice",
            "max_active_devices", reader)
        2 -> devices = nullableListOfLinkDeviceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceLogoutResponse(
        message = message,
        maxActiveDevice = maxActiveDevice ?: throw Util.missingProperty("maxActiveDevice",
            "max_active_devices", reader),
        devices = devices
    )
  }

  override fun toJson(writer: JsonWriter, `value`: DeviceLogoutResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, `value`.message)
    writer.name("max_active_devices")
    intAdapter.toJson(writer, `value`.maxActiveDevice)
    writer.name("devices")
    nullableListOfLinkDeviceAdapter.toJson(writer, `value`.devices)
    writer.endObject()
  }
}
