/*
 * Converts SessionDevicesData objects to and from a JSON object with the keys device_limit and
 * devices. fromJson loops over the keys, sends known ones to the Int or List<LinkDevice> delegate
 * by their position in options, and skips everything else. After the object closes it builds the
 * result, and throws if device_limit was absent. toJson writes both keys in the same order.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.LinkDevice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SessionDevicesDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionDevicesData>() {
  /**
   * selectName returns 0 for device_limit and 1 for devices, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_limit", "devices")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "deviceLimit")

  private val nullableListOfLinkDeviceAdapter: JsonAdapter<List<LinkDevice>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LinkDevice::class.java),
      emptySet(), "devices")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SessionDevicesData").append(')') }

  public override fun fromJson(reader: JsonReader): SessionDevicesData {
    reader.beginObject()
    var deviceLimit: Int? = null
    var devices: List<LinkDevice>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null device_limit fails at once, while an absent one fails only after the loop.
        0 -> deviceLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceLimit",
            "device_limit", reader)
        // A null devices value is accepted and stored as null, and a repeated key keeps the last
        // value read.
        1 -> devices = nullableListOfLinkDeviceAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // For example {"devices":[]} reaches this point with deviceLimit still null, so construction
    // throws a missing-property error.
    return SessionDevicesData(
      deviceLimit = deviceLimit ?: throw Util.missingProperty("deviceLimit", "device_limit",
          reader),
      devices = devices,
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: SessionDevicesData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_limit")
    intAdapter.toJson(writer, value_.deviceLimit)
    writer.name("devices")
    nullableListOfLinkDeviceAdapter.toJson(writer, value_.devices)
    writer.endObject()
  }
}
