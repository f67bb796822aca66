/*
 * Reads and writes SoccerBannerModel as a JSON object with Moshi, handing each value to a per-type
 * adapter fetched once from the given Moshi instance. fromJson matches keys against a prebuilt
 * options table and collects values into locals. It then builds the model with the plain
 * constructor when gameid was present, or otherwise with a cached reflective defaults constructor.
 * isSelected is copied onto the instance after construction, and toJson writes all eleven keys in
 * a fixed order.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * GENERATED.
 */
@Suppress("unused", "UNCHECKED_CAST")
class SoccerBannerModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SoccerBannerModel>() {
    /**
     * The order of these strings fixes the indexes selectName returns in fromJson, so reordering
     * them means renumbering the when branches; for example, index 9 must stay bannerurl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gameid", "game", "eventday", "eventtime", "leaguename",
        "channelid", "channelurl", "eventshortdesc", "eventlongdesc", "bannerurl", "isSelected")

    /**
     * The last argument only names the property in Moshi's lookup error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "game")

    /**
     * Fetched the same way as stringAdapter; the difference lies in fromJson, where this adapter's
     * results are stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "playbackUrl")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isSelected")

    /**
     * Filled on first use of the defaults path and reused after that; Volatile makes the write
     * visible across threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SoccerBannerModel>? = null

    /**
     * 39 is the exact length of the built text, so the builder never has to grow.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SoccerBannerModel").append(')')
    }

    /**
     * Locals start null (id starts at 0L) so an absent key can be told apart after the loop;
     * required strings are checked twice, for an explicit JSON null while reading and for absence
     * at construction.
     */
    override fun fromJson(reader: JsonReader): SoccerBannerModel {
        var id: Long = 0L
        var game: String? = null
        var eventDay: String? = null
        var eventTime: String? = null
        var leagueName: String? = null
        var channelCallLetter: String? = null
        var playbackUrl: String? = null
        var subTitle: String? = null
        var description: String? = null
        var bannerUrl: String? = null
        var isSelected: Boolean? = null
        // One bit per defaulted constructor parameter, where a set bit means use the default; bit
        // 0 is id, the only defaulted parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "gameid",
                            reader)
                    // Clearing bit 0 records that gameid was supplied: -1 becomes 0xfffffffe,
                    // which selects the direct constructor below.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // game
                    game = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("game", "game",
                            reader)
                }
                2 -> {
                    // eventDay
                    eventDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventDay",
                            "eventday", reader)
                }
                3 -> {
                    // eventTime
                    eventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
                            "eventtime", reader)
                }
                4 -> {
                    // leagueName
                    leagueName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leagueName",
                            "leaguename", reader)
                }
                5 -> {
                    // channelCallLetter
                    channelCallLetter = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("channelCallLetter", "channelid", reader)
                }
                // JSON null and an absent key both leave this null, which the model accepts.
                6 -> {
                    // playbackUrl
                    playbackUrl = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    // subTitle
                    subTitle = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    // description
                    description = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    // bannerUrl
                    bannerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerUrl",
                            "bannerurl", reader)
                }
                // Kept as Boolean? so an absent key can fall back to the property's own initial
                // value.
                10 -> {
                    // isSelected
                    isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
                            "isSelected", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unmatched keys are dropped together with their values, so extra fields in
                    // the input do not fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only gameid decides the branch; for example, input without gameid leaves mask0 at -1, so
        // the defaults constructor supplies 0L for id.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with default values are present.
            @Suppress("UNCHECKED_CAST")
            return SoccerBannerModel(
                id = id,
                game = game ?: throw Util.missingProperty("game", "game", reader),
                eventDay = eventDay ?: throw Util.missingProperty("eventDay", "eventday", reader),
                eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventtime", reader),
                leagueName = leagueName ?: throw Util.missingProperty("leagueName", "leaguename",
                        reader),
                channelCallLetter = channelCallLetter ?: throw
                        Util.missingProperty("channelCallLetter", "channelid", reader),
                playbackUrl = playbackUrl,
                subTitle = subTitle,
                description = description,
                bannerUrl = bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerurl", reader)
            ).apply {
                // Overwrites the initial false only when the key was present; an absent isSelected
                // keeps false.
                this.isSelected = isSelected ?: this.isSelected
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("RestrictedApi")
            val localConstructor: Constructor<SoccerBannerModel> = this.constructorRef ?:
                    SoccerBannerModel::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also
                    {
                        this.constructorRef = it
                    }
            // Argument order must match the lookup above; the mask tells the callee which
            // parameters to replace with defaults, and null fills the marker slot.
            return localConstructor.newInstance(
                /* id = */ id,
                /* game = */ game ?: throw Util.missingProperty("game", "game", reader),
                /* eventDay = */ eventDay ?: throw Util.missingProperty("eventDay", "eventday", reader),
                /* eventTime = */ eventTime ?: throw Util.missingProperty("eventTime", "eventtime",
                        reader),
                /* leagueName = */ leagueName ?: throw Util.missingProperty("leagueName", "leaguename",
                        reader),
                /* channelCallLetter = */ channelCallLetter ?: throw
                        Util.missingProperty("channelCallLetter", "channelid", reader),
                /* playbackUrl = */ playbackUrl,
                /* subTitle = */ subTitle,
                /* description = */ description,
                /* bannerUrl = */ bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerurl",
                        reader),
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            ).apply {
                this.isSelected = isSelected ?: this.isSelected
            }
        }
    }

    /**
     * A null optional string is passed to the writer as a null value, which the writer drops
     * together with its key unless it serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value_: SoccerBannerModel?) {
        // Rejects a null model rather than writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gameid")
        longAdapter.toJson(writer, value_.id)
        writer.name("game")
        stringAdapter.toJson(writer, value_.game)
        writer.name("eventday")
        stringAdapter.toJson(writer, value_.eventDay)
        writer.name("eventtime")
        stringAdapter.toJson(writer, value_.eventTime)
        writer.name("leaguename")
        stringAdapter.toJson(writer, value_.leagueName)
        writer.name("channelid")
        stringAdapter.toJson(writer, value_.channelCallLetter)
        writer.name("channelurl")
        nullableStringAdapter.toJson(writer, value_.playbackUrl)
        writer.name("eventshortdesc")
        nullableStringAdapter.toJson(writer, value_.subTitle)
        writer.name("eventlongdesc")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("bannerurl")
        stringAdapter.toJson(writer, value_.bannerUrl)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
