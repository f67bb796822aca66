/*
 * Converts SoccerEventModel objects to and from JSON objects. fromJson walks the object's keys
 * once and matches each against options. It hands each value to one of five per-type adapters
 * built in the constructor, then builds the model and sets the two flags only if they were
 * present. toJson writes every key in one fixed order through the same adapters. Only datestart
 * must be present, and datestart, isSelected and isFilterAll may not be JSON null.
 */
package com.syveria.android.tv.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class SoccerEventModelJsonAdapter(moshi: Moshi) : JsonAdapter<SoccerEventModel>() {
  /**
   * selectName returns a key's position in this list, so the numbered when branches in fromJson
   * depend on this order; adding or reordering a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game", "gameid",
      "datestart", "channelid", "leaguename", "eventlongdesc", "localteamid", "localteamname",
      "localteamicon", "eventshortdesc", "visitorteamid", "visitorteamname", "visitorteamicon",
      "playbackurl", "score", "gamestatus", "isSelected", "isFilterAll")

  /**
   * The last argument is only the field name Moshi puts in error messages; this one adapter is
   * shared by all twelve String? properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "game")

  /**
   * Int::class.javaObjectType asks for the boxed Integer adapter, so gameid can be read and
   * written as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * A non-null Date adapter: the Moshi instance must already know how to handle java.util.Date, or
   * building this adapter fails.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "dateStart")

  /**
   * Shared by localteamicon and visitorteamicon; each nested object is read and written by
   * whatever adapter Moshi resolves for SoccerTeamIcon.
   */
  private val nullableSoccerTeamIconAdapter: JsonAdapter<SoccerTeamIcon?> =
      moshi.adapter(SoccerTeamIcon::class.java, emptySet(), "localteamicon")

  /**
   * Used for both flags, whose JSON nulls are rejected in fromJson rather than read as a missing
   * value.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSelected")

  /**
   * 38 is the exact length of the result (21 + 16 + 1 characters), so the builder never has to
   * grow.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SoccerEventModel").append(')') }

  /**
   * Every property starts as null so that an absent key can be told apart from a read value; for a
   * duplicate key the later value wins, because each branch simply overwrites.
   */
  override fun fromJson(reader: JsonReader): SoccerEventModel {
    reader.beginObject()
    var game: String? = null
    var id: Int? = null
    var dateStart: Date? = null
    var channelId: String? = null
    var leagueName: String? = null
    var eventlongdesc: String? = null
    var localTeamId: String? = null
    var localTeamName: String? = null
    var localteamicon: SoccerTeamIcon? = null
    var eventshortdesc: String? = null
    var visitorteamid: String? = null
    var visitorteamname: String? = null
    var visitorteamicon: SoccerTeamIcon? = null
    var playbackUrl: String? = null
    var score: String? = null
    var gameStatus: String? = null
    var isSelected: Boolean? = null
    var isFilterAll: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> game = nullableStringAdapter.fromJson(reader)
        1 -> id = nullableIntAdapter.fromJson(reader)
        // An absent datestart is only checked after the loop, but an explicit JSON null fails at
        // once with a JsonDataException naming both the property and the key.
        2 -> dateStart = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateStart",
            "datestart", reader)
        3 -> channelId = nullableStringAdapter.fromJson(reader)
        4 -> leagueName = nullableStringAdapter.fromJson(reader)
        5 -> eventlongdesc = nullableStringAdapter.fromJson(reader)
        6 -> localTeamId = nullableStringAdapter.fromJson(reader)
        7 -> localTeamName = nullableStringAdapter.fromJson(reader)
        8 -> localteamicon = nullableSoccerTeamIconAdapter.fromJson(reader)
        9 -> eventshortdesc = nullableStringAdapter.fromJson(reader)
        10 -> visitorteamid = nullableStringAdapter.fromJson(reader)
        11 -> visitorteamname = nullableStringAdapter.fromJson(reader)
        12 -> visitorteamicon = nullableSoccerTeamIconAdapter.fromJson(reader)
        13 -> playbackUrl = nullableStringAdapter.fromJson(reader)
        14 -> score = nullableStringAdapter.fromJson(reader)
        15 -> gameStatus = nullableStringAdapter.fromJson(reader)
        // A JSON null for either flag is an error; it does not fall back to the model's own value.
        16 -> isSelected = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isSelected", "isSelected", reader)
        17 -> isFilterAll = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFilterAll", "isFilterAll", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name was skipped just above, and skipValue now discards its whole value,
          // nested objects and arrays included, so unknown keys never fail the read.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is past this object before the model is built.
    reader.endObject()
    // If no datestart key was seen, dateStart is still null here and missingProperty throws; every
    // other constructor property may be null.
    return SoccerEventModel(
        game = game,
        id = id,
        dateStart = dateStart ?: throw Util.missingProperty("dateStart", "datestart", reader),
        channelId = channelId,
        leagueName = leagueName,
        eventlongdesc = eventlongdesc,
        localTeamId = localTeamId,
        localTeamName = localTeamName,
        localteamicon = localteamicon,
        eventshortdesc = eventshortdesc,
        visitorteamid = visitorteamid,
        visitorteamname = visitorteamname,
        visitorteamicon = visitorteamicon,
        playbackUrl = playbackUrl,
        score = score,
        gameStatus = gameStatus
    ).apply {
      // The flags are not constructor parameters, so they are set after construction; when a flag
      // key was absent, the property keeps the value the new object already holds.
      this.isSelected = isSelected ?: this.isSelected
      this.isFilterAll = isFilterAll ?: this.isFilterAll
    }
  }

  /**
   * Writes all eighteen keys in the same fixed order, flags included, so fromJson can read the
   * output back; null properties are written or dropped according to the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: SoccerEventModel?) {
    // A null model is refused here; wrapping the adapter with nullSafe() makes a null model write
    // as JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game")
    nullableStringAdapter.toJson(writer, value_.game)
    writer.name("gameid")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("datestart")
    dateAdapter.toJson(writer, value_.dateStart)
    writer.name("channelid")
    nullableStringAdapter.toJson(writer, value_.channelId)
    writer.name("leaguename")
    nullableStringAdapter.toJson(writer, value_.leagueName)
    writer.name("eventlongdesc")
    nullableStringAdapter.toJson(writer, value_.eventlongdesc)
    writer.name("localteamid")
    nullableStringAdapter.toJson(writer, value_.localTeamId)
    writer.name("localteamname")
    nullableStringAdapter.toJson(writer, value_.localTeamName)
    writer.name("localteamicon")
    nullableSoccerTeamIconAdapter.toJson(writer, value_.localteamicon)
    writer.name("eventshortdesc")
    nullableStringAdapter.toJson(writer, value_.eventshortdesc)
    writer.name("visitorteamid")
    nullableStringAdapter.toJson(writer, value_.visitorteamid)
    writer.name("visitorteamname")
    nullableStringAdapter.toJson(writer, value_.visitorteamname)
    writer.name("visitorteamicon")
    nullableSoccerTeamIconAdapter.toJson(writer, value_.visitorteamicon)
    writer.name("playbackurl")
    nullableStringAdapter.toJson(writer, value_.playbackUrl)
    writer.name("score")
    nullableStringAdapter.toJson(writer, value_.score)
    writer.name("gamestatus")
    nullableStringAdapter.toJson(writer, value_.gameStatus)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.name("isFilterAll")
    booleanAdapter.toJson(writer, value_.isFilterAll)
    writer.endObject()
  }
}
