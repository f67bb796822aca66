/*
 * Reads and writes LanguageTranslation as a JSON object with the keys en, bn, pt, es, te, kn, ta
 * and hi, each holding a string or null. fromJson collects the values into locals and records in
 * mask0 which keys appeared. It then builds the object through the primary constructor, or, when
 * keys were missing, through a reflectively found constructor that takes the mask and fills in
 * defaults. toJson writes all eight keys in a fixed order.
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
 * // class LanguageTranslation : Parcelable
 * @JsonClass(generateAdapter = true)
 * public data class LanguageTranslation(
 *   @Json(name = "en")
 *   public var en: String? = null,
 *   @Json(name = "bn")
 *   public var bn: String? = null,
 *   @Json(name = "pt")
 *   public var pt: String? = null,
 *   @Json(name = "es")
 *   public var es: String? = null,
 *   @Json(name = "te")
 *   public var te: String? = null,
 *   @Json(name = "kn")
 *   public var kn: String? = null,
 *   @Json(name = "ta")
 *   public var ta: String? = null,
 *   @Json(name = "hi")
 *   public var hi: String? = null,
 * ) : Parcelable
 * ```
 */
public class LanguageTranslationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LanguageTranslation>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("en", "bn", "pt", "es", "te",
      "kn", "ta", "hi")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "en")

  @Volatile
  private var constructorRef: Constructor<LanguageTranslation>? = null

  /**
   * 41 is the exact length of the resulting text and is used as the builder's initial capacity.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LanguageTranslation").append(')') }

  public override fun fromJson(reader: JsonReader): LanguageTranslation {
    var en: String? = null
    var bn: String? = null
    var pt: String? = null
    var es: String? = null
    var te: String? = null
    var kn: String? = null
    var ta: String? = null
    var hi: String? = null
    // Starts with every bit set; each key read clears its own bit, from bit 0 for en up to bit 7
    // for hi, even when the value is an explicit JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          en = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          bn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          pt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          es = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          te = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          kn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          ta = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          hi = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is equal only when all eight keys were present. For example, if only en and ta appear,
    // the mask is 0xffffffbe and the reflective path runs; since every default is null and each
    // local starts at null, both paths yield the same values.
    if (mask0 == 0xffffff00.toInt()) {
      return LanguageTranslation(
        en = en,
        bn = bn,
        pt = pt,
        es = es,
        te = te,
        kn = kn,
        ta = ta,
        hi = hi
      )
    }
    // This constructor takes the eight strings plus the mask and a marker argument, and uses the
    // declared default for each parameter whose bit is still set.
    val localConstructor = this.constructorRef ?:
        LanguageTranslation::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      en,
      bn,
      pt,
      es,
      te,
      kn,
      ta,
      hi,
      mask0,
      null
    )
  }

  /**
   * A null value is rejected; callers that write nullable values wrap the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: LanguageTranslation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("en")
    nullableStringAdapter.toJson(writer, value_.en)
    writer.name("bn")
    nullableStringAdapter.toJson(writer, value_.bn)
    writer.name("pt")
    nullableStringAdapter.toJson(writer, value_.pt)
    writer.name("es")
    nullableStringAdapter.toJson(writer, value_.es)
    writer.name("te")
    nullableStringAdapter.toJson(writer, value_.te)
    writer.name("kn")
    nullableStringAdapter.toJson(writer, value_.kn)
    writer.name("ta")
    nullableStringAdapter.toJson(writer, value_.ta)
    writer.name("hi")
    nullableStringAdapter.toJson(writer, value_.hi)
    writer.endObject()
  }
}
