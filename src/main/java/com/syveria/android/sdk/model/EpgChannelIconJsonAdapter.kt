/*
 * Converts EpgChannelIcon to and from JSON with Moshi, marking each key it reads in a two-bit mask
 * and choosing between the plain constructor and a cached reflective default-argument constructor
 * from that mask.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelIconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EpgChannelIcon>() {
  /**
   * selectName returns the index into this list: 0 for media_url, 1 for thumb_url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("media_url", "thumb_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "media_url")

  @Volatile
  private var constructorRef: Constructor<EpgChannelIcon>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EpgChannelIcon").append(')') }

  override fun fromJson(reader: JsonReader): EpgChannelIcon? {
    var media_url: String? = null
    var thumb_url: String? = null
    // Bit 0 stands for media_url and bit 1 for thumb_url; a set bit means the key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          media_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          thumb_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both keys were present. With only media_url present, mask0 is
    // 0xfffffffe, so the reflective path runs and thumb_url takes its default null.
    val result = if (mask0 == 0xfffffffc.toInt()) {
      EpgChannelIcon(
          media_url = media_url,
          thumb_url = thumb_url
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EpgChannelIcon> = this.constructorRef ?:
        EpgChannelIcon::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults; null
      // fills the marker slot.
      localConstructor.newInstance(
          media_url,
          thumb_url,
          mask0,
          null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: EpgChannelIcon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("media_url")
    nullableStringAdapter.toJson(writer, value.media_url)
    writer.name("thumb_url")
    nullableStringAdapter.toJson(writer, value.thumb_url)
    writer.endObject()
  }
}
