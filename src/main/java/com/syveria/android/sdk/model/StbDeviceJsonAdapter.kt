/*
 * Converts between JSON objects and StbDevice values for Moshi. fromJson walks the object's
 * entries, matches each key against a fixed list of thirteen names and hands the value to a typed
 * delegate adapter, and each delegate is built once from the Moshi instance when the adapter is
 * constructed. toJson writes the same thirteen keys back in that fixed order. The options list,
 * the when branches in fromJson and the writes in toJson must stay aligned with the StbDevice
 * constructor, so adding a property means changing all three.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StbDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<StbDevice>() {
  /**
   * selectName returns the position of a key in this list, so the order here fixes the numbers
   * used by the when in fromJson; for example, "max_devices" is index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "ulid", "cas_serial_number", "activation_date", "deactivation_date", "signature",
      "max_devices", "devices_in_usages", "alacarte_packages", "alacarte_channels", "geo_region",
      "meta", "status")

  /**
   * One delegate serves both id and max_devices, just as nullableStringAdapter serves all five
   * string keys.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ulid")

  /**
   * Uses the boxed Int type because devices_in_usages may be null, unlike id and max_devices.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "devicesInUsages")

  private val nullableListOfAlacartePackageAdapter: JsonAdapter<List<AlacartePackage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlacartePackage::class.java),
      emptySet(), "alacartePackages")

  private val nullableListOfAlacarteChannelAdapter: JsonAdapter<List<AlacarteChannel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlacarteChannel::class.java),
      emptySet(), "alacarteChannels")

  private val nullableGeoRegionAdapter: JsonAdapter<GeoRegion?> = moshi.adapter(GeoRegion::class.java,
      emptySet(), "geoRegion")

  private val nullableStbDeviceMetaAdapter: JsonAdapter<StbDeviceMeta?> =
      moshi.adapter(StbDeviceMeta::class.java, emptySet(), "stbMeta")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(StbDevice)"


  /**
   * Each property starts as null, so a required value that is still null after the loop shows that
   * its key never appeared; a key given twice keeps the later value.
   */
  override fun fromJson(reader: JsonReader): StbDevice {
    var id: Int? = null
    var ulid: String? = null
    var casSerialNo: String? = null
    var activationDate: String? = null
    var deactivationDate: String? = null
    var signature: String? = null
    var maxDevices: Int? = null
    var devicesInUsages: Int? = null
    var alacartePackages: List<AlacartePackage>? = null
    var alacarteChannels: List<AlacarteChannel>? = null
    var geoRegion: GeoRegion? = null
    var stbMeta: StbDeviceMeta? = null
    var status: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here with unexpectedNull, which is a
        // different error from the missingProperty raised after the loop when the key is absent.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> ulid = nullableStringAdapter.fromJson(reader)
        2 -> casSerialNo = nullableStringAdapter.fromJson(reader)
        3 -> activationDate = nullableStringAdapter.fromJson(reader)
        4 -> deactivationDate = nullableStringAdapter.fromJson(reader)
        5 -> signature = nullableStringAdapter.fromJson(reader)
        6 -> maxDevices = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDevices",
            "max_devices", reader)
        7 -> devicesInUsages = nullableIntAdapter.fromJson(reader)
        8 -> alacartePackages = nullableListOfAlacartePackageAdapter.fromJson(reader)
        9 -> alacarteChannels = nullableListOfAlacarteChannelAdapter.fromJson(reader)
        10 -> geoRegion = nullableGeoRegionAdapter.fromJson(reader)
        11 -> stbMeta = nullableStbDeviceMetaAdapter.fromJson(reader)
        12 -> status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also drops any nested object or array, so extra fields are ignored rather
          // than failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":5,"max_devices":3,"status":true} yields a device with every optional property
    // null, and removing "status" from that input makes this call throw missingProperty.
    return StbDevice(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      ulid = ulid,
      casSerialNo = casSerialNo,
      activationDate = activationDate,
      deactivationDate = deactivationDate,
      signature = signature,
      maxDevices = maxDevices ?: throw Util.missingProperty("maxDevices", "max_devices", reader),
      devicesInUsages = devicesInUsages,
      alacartePackages = alacartePackages,
      alacarteChannels = alacarteChannels,
      geoRegion = geoRegion,
      stbMeta = stbMeta,
      status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: StbDevice?) {
    // A null device cannot be written directly, so callers that need this wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All thirteen keys are written on every call, nulls included; whether a null entry stays in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("ulid")
    nullableStringAdapter.toJson(writer, value.ulid)
    writer.name("cas_serial_number")
    nullableStringAdapter.toJson(writer, value.casSerialNo)
    writer.name("activation_date")
    nullableStringAdapter.toJson(writer, value.activationDate)
    writer.name("deactivation_date")
    nullableStringAdapter.toJson(writer, value.deactivationDate)
    writer.name("signature")
    nullableStringAdapter.toJson(writer, value.signature)
    writer.name("max_devices")
    intAdapter.toJson(writer, value.maxDevices)
    writer.name("devices_in_usages")
    nullableIntAdapter.toJson(writer, value.devicesInUsages)
    writer.name("alacarte_packages")
    nullableListOfAlacartePackageAdapter.toJson(writer, value.alacartePackages)
    writer.name("alacarte_channels")
    nullableListOfAlacarteChannelAdapter.toJson(writer, value.alacarteChannels)
    writer.name("geo_region")
    nullableGeoRegionAdapter.toJson(writer, value.geoRegion)
    writer.name("meta")
    nullableStbDeviceMetaAdapter.toJson(writer, value.stbMeta)
    writer.name("status")
    booleanAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
