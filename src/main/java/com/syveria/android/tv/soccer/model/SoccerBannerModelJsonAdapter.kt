/*
 * Converts SoccerBannerModel to and from JSON with Moshi's streaming reader and writer. fromJson
 * reads names in any order and collects values into local nullables, tracking in a bitmask whether
 * gameid was seen. It then builds the model through the primary constructor or through a defaults
 * constructor fetched by reflection, and finally copies isSelected onto the result. toJson writes
 * all twelve keys in a fixed order using the per-type delegate adapters created once in the
 * constructor.
 */
package com.syveria.android.tv.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SoccerBannerModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SoccerBannerModel>() {
  /**
   * selectName returns the index of a matched name in this list, or -1, so the order here must
   * match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gameid", "game", "eventday",
      "datestart", "eventtime", "leaguename", "channelid", "channelurl", "eventshortdesc",
      "eventlongdesc", "bannerurl", "isSelected")

  /**
   * The delegate adapters are resolved once from the supplied Moshi instance; the last string
   * argument only labels the property in error messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "game")

  /**
   * Moshi has no built-in adapter for java.util.Date, so the Moshi passed in must have one
   * registered or this lookup throws.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "datestart")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "channelCallLetter")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isSelected")

  /**
   * Caches the reflective constructor lookup so it runs at most once per adapter. Volatile makes a
   * stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<SoccerBannerModel>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SoccerBannerModel").append(')')
    }

  /**
   * Required strings, the date and bannerUrl throw missingProperty when absent, and unexpectedNull
   * when present as JSON null. The four nullable strings simply stay null when absent.
   */
  override fun fromJson(reader: JsonReader): SoccerBannerModel {
    var id: Long? = 0L
    var game: String? = null
    var eventDay: String? = null
    var datestart: Date? = null
    var eventTime: String? = null
    var leagueName: String? = null
    var channelCallLetter: String? = null
    var playbackUrl: String? = null
    var subTitle: String? = null
    var description: String? = null
    var bannerUrl: String? = null
    var isSelected: Boolean? = null
    // Starts with all bits set. Reading gameid clears bit 0: -1 and 0xfffffffe gives -2, and
    // 0xfffffffe.toInt() is also -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "gameid", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> game = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("game", "game",
            reader)
        2 -> eventDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventDay",
            "eventday", reader)
        3 -> datestart = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("datestart",
            "datestart", reader)
        4 -> eventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
            "eventtime", reader)
        5 -> leagueName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leagueName",
            "leaguename", reader)
        // Nullable fields accept explicit null and need no error path.
        6 -> channelCallLetter = nullableStringAdapter.fromJson(reader)
        7 -> playbackUrl = nullableStringAdapter.fromJson(reader)
        8 -> subTitle = nullableStringAdapter.fromJson(reader)
        9 -> description = nullableStringAdapter.fromJson(reader)
        10 -> bannerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerUrl",
            "bannerurl", reader)
        11 -> isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "isSelected", "isSelected", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value, including nested arrays or objects, are
          // consumed so the loop stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: SoccerBannerModel
    // A mask equal to -2 means gameid was read, so every constructor argument is known and the
    // direct call is used. For example, {"gameid":42,...} takes this branch, while an object
    // lacking gameid leaves mask0 at -1.
    if (mask0 == 0xfffffffe.toInt()) {
      result = SoccerBannerModel(
          id as Long,
          game ?: throw Util.missingProperty("game", "game", reader),
          eventDay ?: throw Util.missingProperty("eventDay", "eventday", reader),
          datestart ?: throw Util.missingProperty("datestart", "datestart", reader),
          eventTime ?: throw Util.missingProperty("eventTime", "eventtime", reader),
          leagueName ?: throw Util.missingProperty("leagueName", "leaguename", reader),
          channelCallLetter,
          playbackUrl,
          subTitle,
          description,
          bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerurl", reader)
       )
    }
    else {
      // gameid absent: use the synthetic defaults constructor so the default id applies
      val localConstructor: Constructor<SoccerBannerModel> = this.constructorRef
          ?: SoccerBannerModel::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, String::class.java, Date::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 with bit 0 set tells the defaults constructor to replace the passed id with the
      // declared default 0. The trailing null fills the marker parameter.
      result = localConstructor.newInstance(
          id,
          game ?: throw Util.missingProperty("game", "game", reader),
          eventDay ?: throw Util.missingProperty("eventDay", "eventday", reader),
          datestart ?: throw Util.missingProperty("datestart", "datestart", reader),
          eventTime ?: throw Util.missingProperty("eventTime", "eventtime", reader),
          leagueName ?: throw Util.missingProperty("leagueName", "leaguename", reader),
          channelCallLetter,
          playbackUrl,
          subTitle,
          description,
          bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerurl", reader),
          mask0,
          null
      )
    }
    // If isSelected was absent, the value already set by the class, false, is kept.
    result.isSelected = isSelected ?: result.isSelected
    return result
  }

  override fun toJson(writer: JsonWriter, value: SoccerBannerModel?) {
    // A null value throws here; nullable callers must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gameid")
    longAdapter.toJson(writer, value.id)
    writer.name("game")
    stringAdapter.toJson(writer, value.game)
    writer.name("eventday")
    stringAdapter.toJson(writer, value.eventDay)
    writer.name("datestart")
    dateAdapter.toJson(writer, value.datestart)
    writer.name("eventtime")
    stringAdapter.toJson(writer, value.eventTime)
    writer.name("leaguename")
    stringAdapter.toJson(writer, value.leagueName)
    writer.name("channelid")
    nullableStringAdapter.toJson(writer, value.channelCallLetter)
    writer.name("channelurl")
    nullableStringAdapter.toJson(writer, value.playbackUrl)
    writer.name("eventshortdesc")
    nullableStringAdapter.toJson(writer, value.subTitle)
    writer.name("eventlongdesc")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("bannerurl")
    stringAdapter.toJson(writer, value.bannerUrl)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value.isSelected)
    writer.endObject()
  }
}
