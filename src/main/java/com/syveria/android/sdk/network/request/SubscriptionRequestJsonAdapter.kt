/*
 * Parses and writes SubscriptionRequest as a JSON object through Moshi, using a non-null String
 * adapter for uuid and a nullable one for the other four fields. fromJson gathers values into
 * local nullable variables and builds the object only after the closing brace, failing if uuid
 * never appeared or was null.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("CanSealJsonAdapter")
class SubscriptionRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionRequest>() {
  /**
   * selectName returns the position in this list: uuid is 0, up to service_type at 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "eth_mac_address",
      "channel_id", "media_uuid", "service_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "ethernetAddress")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SubscriptionRequest").append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionRequest {
    // uuid starts out nullable only so that its absence can be detected before construction.
    var uuid: String? = null
    var ethernetAddress: String? = null
    var channelId: String? = null
    var mediaId: String? = null
    var serviceType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A literal null for uuid fails here at once with unexpectedNull; a missing uuid key is
        // caught only after the loop.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        1 -> ethernetAddress = nullableStringAdapter.fromJson(reader)
        2 -> channelId = nullableStringAdapter.fromJson(reader)
        3 -> mediaId = nullableStringAdapter.fromJson(reader)
        4 -> serviceType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // missingProperty handles input such as {"channel_id":"x"}, which has no uuid key at all.
    return SubscriptionRequest(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        ethernetAddress = ethernetAddress,
        channelId = channelId,
        mediaId = mediaId,
        serviceType = serviceType,
    )
  }

  override fun toJson(writer: JsonWriter, value: SubscriptionRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    // uuid is non-null in the class, so it is always written as a string; the other four keys may
    // be written as null.
    stringAdapter.toJson(writer, value.uuid)
    writer.name("eth_mac_address")
    nullableStringAdapter.toJson(writer, value.ethernetAddress)
    writer.name("channel_id")
    nullableStringAdapter.toJson(writer, value.channelId)
    writer.name("media_uuid")
    nullableStringAdapter.toJson(writer, value.mediaId)
    writer.name("service_type")
    nullableStringAdapter.toJson(writer, value.serviceType)
    writer.endObject()
  }
}
