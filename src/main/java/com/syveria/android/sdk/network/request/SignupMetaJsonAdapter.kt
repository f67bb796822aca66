/*
 * Converts SignupMeta to and from a JSON object with Moshi's streaming reader and writer. All
 * three values go through one shared nullable String adapter taken from the Moshi instance.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("CanSealJsonAdapter")
class SignupMetaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignupMeta>() {
  /**
   * selectName returns the position of a key in this list: region is 0, installation_address 1 and
   * device_type 2, so reordering the list breaks the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("region",
      "installation_address", "device_type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "region")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SignupMeta").append(')') }

  override fun fromJson(reader: JsonReader): SignupMeta {
    var region: String? = null
    var installationAddress: String? = null
    var deviceType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key absent from the input leaves its field null, and a key that appears twice keeps
        // the last value read.
        0 -> region = nullableStringAdapter.fromJson(reader)
        1 -> installationAddress = nullableStringAdapter.fromJson(reader)
        2 -> deviceType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignupMeta(
        region = region,
        installationAddress = installationAddress,
        deviceType = deviceType,
    )
  }

  override fun toJson(writer: JsonWriter, value: SignupMeta?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each key is named even when its value is null; a writer without serializeNulls then drops
    // that key and value from the output.
    writer.beginObject()
    writer.name("region")
    nullableStringAdapter.toJson(writer, value.region)
    writer.name("installation_address")
    nullableStringAdapter.toJson(writer, value.installationAddress)
    writer.name("device_type")
    nullableStringAdapter.toJson(writer, value.deviceType)
    writer.endObject()
  }
}
