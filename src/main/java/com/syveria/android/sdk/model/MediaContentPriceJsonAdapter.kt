/*
 * Converts MediaContentPrice to and from JSON objects keyed name, base_price, base_rent, discount
 * and tax_percentage, all read and written as nullable strings through one shared adapter.
 * fromJson fills locals key by key, skips unknown keys, and tracks in a bit mask whether name, the
 * only parameter with a default, appeared. When it did, the public constructor is called;
 * otherwise a defaults constructor found by reflection is used, and its handle is cached in
 * constructorRef.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaContentPriceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaContentPrice>() {
  /**
   * The index of each name here is the branch number that selectName returns in fromJson, so this
   * order must stay in step with the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "base_price", "base_rent",
      "discount", "tax_percentage")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<MediaContentPrice>? = null

  /**
   * 39 is the exact length: 21 characters for the prefix, 17 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MediaContentPrice").append(')') }

  override fun fromJson(reader: JsonReader): MediaContentPrice {
    var name: String? = null
    var baseBuyPrice: String? = null
    var baseRentPrice: String? = null
    var discount: String? = null
    var textPercentage: String? = null
    // All bits start set, and a set bit means the parameter takes its default; bit 0 belongs to
    // name.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          baseBuyPrice = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          baseRentPrice = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          discount = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          textPercentage = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: for {"base_price":"10"} bit 0 stays set, so mask0 is -1 and the reflective branch
    // runs with name taking its default; with a name key present, mask0 equals 0xfffffffe and the
    // constructor is called directly.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MediaContentPrice(
        name = name,
        baseBuyPrice = baseBuyPrice,
        baseRentPrice = baseRentPrice,
        discount = discount,
        textPercentage = textPercentage
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MediaContentPrice> = this.constructorRef ?:
          MediaContentPrice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType!!,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        name,
        baseBuyPrice,
        baseRentPrice,
        discount,
        textPercentage,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MediaContentPrice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("base_price")
    nullableStringAdapter.toJson(writer, value_.baseBuyPrice)
    writer.name("base_rent")
    nullableStringAdapter.toJson(writer, value_.baseRentPrice)
    writer.name("discount")
    nullableStringAdapter.toJson(writer, value_.discount)
    writer.name("tax_percentage")
    nullableStringAdapter.toJson(writer, value_.textPercentage)
    writer.endObject()
  }
}
