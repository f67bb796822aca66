/*
 * Converts SessionDeviceResponse objects to and from a JSON object with the keys message,
 * device_limit and devices. fromJson walks the keys and matches each one to a delegate adapter by
 * its position in options, skipping unknown keys. It builds the response once the object closes.
 * Only device_limit is required, and it throws whether it is null or absent. toJson writes all
 * three keys in the same fixed order.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LinkDevice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SessionDeviceResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionDeviceResponse>() {
  /**
   * selectName returns these positions: message 0, device_limit 1, devices 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "device_limit",
      "devices")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "deviceLimit")

  /**
   * The parameterized List<LinkDevice> type gives Moshi the element type, so each array entry is
   * decoded as a LinkDevice.
   */
  private val nullableListOfLinkDeviceAdapter: JsonAdapter<List<LinkDevice>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LinkDevice::class.java),
      emptySet(), "devices")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SessionDeviceResponse").append(')') }

  public override fun fromJson(reader: JsonReader): SessionDeviceResponse {
    reader.beginObject()
    var message: String? = null
    var deviceLimit: Int? = null
    var devices: List<LinkDevice>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unmatched key has both its name and its value consumed, leaving the reader at the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null and a missing message key both end as null.
        0 -> message = nullableStringAdapter.fromJson(reader)
        // The error reports both the Kotlin property name and the JSON key, because the two
        // differ.
        1 -> deviceLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceLimit",
            "device_limit", reader)
        2 -> devices = nullableListOfLinkDeviceAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Missing device_limit is detected only here, after the whole object is read; for example
    // {"message":"ok"} throws.
    return SessionDeviceResponse(
      message = message,
      deviceLimit = deviceLimit ?: throw Util.missingProperty("deviceLimit", "device_limit", reader),
      devices = devices,
    )
  }

  /**
   * The keys are written in the same order that options declares.
   */
  public override fun toJson(writer: JsonWriter, value_: SessionDeviceResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("device_limit")
    intAdapter.toJson(writer, value_.deviceLimit)
    writer.name("devices")
    nullableListOfLinkDeviceAdapter.toJson(writer, value_.devices)
    writer.endObject()
  }
}
