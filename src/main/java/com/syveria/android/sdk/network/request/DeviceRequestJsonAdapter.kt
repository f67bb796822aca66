/*
 * Converts DeviceRequest to and from a JSON object with Moshi. Reading goes through the object's
 * names once, matches each against a fixed options table and keeps the values in locals, then
 * builds the request after the object closes. Writing puts out all eight names in declaration
 * order. Both directions share two String adapters, taken from the Moshi instance when the adapter
 * is built.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceRequest>() {
  /**
   * Each name's position here is the index selectName returns, so the branches in fromJson must
   * change whenever this order changes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device", "platform", "model",
      "model_localized", "device_id", "device_name", "system_version", "system_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "device")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "platform")

  /**
   * A capacity of 35 is the exact length of "GeneratedJsonAdapter(DeviceRequest)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DeviceRequest").append(')') }

  override fun fromJson(reader: JsonReader): DeviceRequest {
    var device: String? = null
    var platform: String? = null
    var model: String? = null
    var model_localized: String? = null
    var device_id: String? = null
    var device_name: String? = null
    var system_version: String? = null
    var system_name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name not in the options gives -1, and that name and its value are skipped, so extra
      // fields do not make parsing fail.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for "device" throws here, but a missing "device" is only caught
        // when the object is built below.
        0 -> device = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("device", "device", reader)
        1 -> platform = nullableStringAdapter.fromJson(reader)
        2 -> model = nullableStringAdapter.fromJson(reader)
        3 -> model_localized = nullableStringAdapter.fromJson(reader)
        4 -> device_id = nullableStringAdapter.fromJson(reader)
        5 -> device_name = nullableStringAdapter.fromJson(reader)
        6 -> system_version = nullableStringAdapter.fromJson(reader)
        7 -> system_name = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Any optional field missing from the input stays null, while a missing "device" throws an
    // error that names both the property and the JSON key.
    return DeviceRequest(
        device = device ?: throw Util.missingProperty("device", "device", reader),
        platform = platform,
        model = model,
        model_localized = model_localized,
        device_id = device_id,
        device_name = device_name,
        system_version = system_version,
        system_name = system_name,
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null optional values are written or dropped depending on the writer's serializeNulls
    // setting.
    writer.name("device")
    stringAdapter.toJson(writer, value_.device)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("model_localized")
    nullableStringAdapter.toJson(writer, value_.model_localized)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value_.device_id)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value_.device_name)
    writer.name("system_version")
    nullableStringAdapter.toJson(writer, value_.system_version)
    writer.name("system_name")
    nullableStringAdapter.toJson(writer, value_.system_name)
    writer.endObject()
  }
}
