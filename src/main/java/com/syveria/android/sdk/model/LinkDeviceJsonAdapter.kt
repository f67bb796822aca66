/*
 * Reads and writes LinkDevice as JSON, where id and is_active are required and the other keys are
 * optional. fromJson gathers values into locals and rejects a JSON null for the three non-nullable
 * values, as well as a missing id or is_active. It tracks in mask0 which optional keys appeared
 * and builds the object through either the primary constructor or a reflective, defaults-aware
 * one. It then applies isSelected, which is not a constructor parameter. toJson writes every
 * property including isSelected, so fromJson can read its output back with the flag kept.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // class LinkDevice(
 * @JsonClass(generateAdapter = true)
 * public class LinkDevice(
 *   @Json(name = "id")
 *   public val id: Long,
 *   @Json(name = "uuid")
 *   public val uuid: String? = null,
 *   @Json(name = "platform")
 *   public val platform: String? = null,
 *   @Json(name = "model")
 *   public val model: String? = null,
 *   @Json(name = "device")
 *   public val device: String? = null,
 *   @Json(name = "device_name")
 *   public val deviceName: String? = null,
 *   @Json(name = "is_active")
 *   public val active: Boolean,
 *   @Json(name = "eth_mac_address")
 *   public val ethMacAddress: String? = null,
 * ) : Parcelable, ItemModel {
 *   public override val diffId: String
 *
 *   public var isSelected: Boolean
 * }
 * ```
 */
public class LinkDeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinkDevice>() {
  /**
   * Indices 0 to 8 in this list are what selectName returns and must match the when branches;
   * isSelected is accepted under its property name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "platform",
      "model", "device", "device_name", "is_active", "eth_mac_address", "isSelected")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  /**
   * Shared by is_active and isSelected.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "active")

  @Volatile
  private var constructorRef: Constructor<LinkDevice>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("LinkDevice").append(')') }

  public override fun fromJson(reader: JsonReader): LinkDevice {
    var id: Long? = null
    var uuid: String? = null
    var platform: String? = null
    var model: String? = null
    var device: String? = null
    var deviceName: String? = null
    var active: Boolean? = null
    var ethMacAddress: String? = null
    // Bits 1 to 5 and 7 stand for the optional constructor parameters and are cleared when their
    // keys appear; id and active never clear a bit because they have no defaults.
    var mask0 = -1
    var isSelected: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws at once, while an absent id is only caught after the object is
        // read, by missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          platform = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          device = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          deviceName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
            "is_active", reader)
        7 -> {
          ethMacAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        // Kept apart from the mask because it is set on the result after construction.
        8 -> isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
            "isSelected", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: LinkDevice
    // 0xffffff41 leaves only bit 0 (id) and bit 6 (active) set, so this path runs when all six
    // optional keys were present. For example, a missing eth_mac_address leaves bit 7 set and
    // takes the reflective path.
    if (mask0 == 0xffffff41.toInt()) {
      result = LinkDevice(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        platform = platform,
        model = model,
        device = device,
        deviceName = deviceName,
        active = active ?: throw Util.missingProperty("active", "is_active", reader),
        ethMacAddress = ethMacAddress
      )
    } else {
      // Cached in constructorRef after the first lookup. Besides the eight properties, it takes
      // the mask and a marker argument, and applies the declared default for each optional
      // parameter whose bit is still set.
      val localConstructor = this.constructorRef ?:
          LinkDevice::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      val `localUuid`: String? = uuid
      result = localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        `localUuid`,
        platform,
        model,
        device,
        deviceName,
        active ?: throw Util.missingProperty("active", "is_active", reader),
        ethMacAddress,
          mask0,
        null
      )
    }
    // Without an isSelected key, the value set at construction is kept, which is false.
    result.isSelected = isSelected ?: result.isSelected
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: LinkDevice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("device")
    nullableStringAdapter.toJson(writer, value_.device)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value_.deviceName)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.active)
    writer.name("eth_mac_address")
    nullableStringAdapter.toJson(writer, value_.ethMacAddress)
    // isSelected is written under its property name, which is the name fromJson accepts.
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.endObject()
  }
}
