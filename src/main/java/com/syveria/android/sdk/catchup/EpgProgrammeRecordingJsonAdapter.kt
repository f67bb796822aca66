/*
 * Converts EpgProgrammeRecording to and from JSON with Moshi. The constructor fetches one delegate
 * adapter per field type from the supplied Moshi instance, and fromJson and toJson use those
 * delegates together with the key table in options. fromJson gathers each field into a local
 * variable and records in mask0 which defaulted constructor parameters were present. It then calls
 * either the primary constructor or the synthetic defaults constructor, which it finds by
 * reflection and caches in constructorRef. isSelected, channel and isFavorite are not constructor
 * parameters, so they are assigned after construction.
 */
package com.syveria.android.sdk.catchup

import com.syveria.android.sdk.model.EpgChannel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class EpgProgrammeRecordingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgProgrammeRecording>() {

    /**
     * The index of each name here is what selectName returns and what the when branches in
     * fromJson match on, so inserting or reordering names shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "channel_id", "title",
            "icon", "rating", "category", "duration", "content", "media_url", "hls_url", "start_at",
            "stop_at", "ulid", "is_canceled", "repeat", "current_status", "is_conflicting",
            "isSelected", "channel", "isFavorite")

    /**
     * This one adapter serves both id and channel_id, and nullableStringAdapter likewise serves
     * every String field.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "duration")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "startAt")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isCanceled")

    /**
     * Primitive boolean adapter, used only for isSelected, which may not be null in the JSON.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isSelected")

    private val nullableEpgChannelAdapter: JsonAdapter<EpgChannel?> = moshi.adapter(EpgChannel::class.java,
            emptySet(), "channel")

    /**
     * Holds the reflective constructor after its first lookup. A race between threads at worst
     * repeats the lookup, and each thread stores an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<EpgProgrammeRecording>? = null

    override fun fromJson(reader: JsonReader): EpgProgrammeRecording {
        reader.beginObject()
        var id: Long? = null
        var channelId: Long? = null
        var title: String? = null
        var icon: String? = null
        var rating: String? = null
        var category: String? = null
        var duration: Int? = null
        var content: String? = null
        var mediaUrl: String? = null
        var hlsUrl: String? = null
        var startAt: Date? = null
        var stopAt: Date? = null
        var ulid: String? = null
        var isCanceled: Boolean? = null
        var repeat: Boolean? = null
        var currentStatus: String? = null
        var isConflicting: Boolean? = null
        var isSelected: Boolean? = null
        var channel: EpgChannel? = null
        var isFavorite: Boolean? = null
        // Starts with all bits set. Each optional constructor parameter clears its own bit when
        // its key is read, with bit n standing for parameter n, from title at bit 2 to
        // isConflicting at bit 16.
        var mask0 = -1
        // Track whether the channel and isFavorite keys appeared at all, so an explicit JSON null
        // can be told apart from an absent key.
        var setChannel = false
        var setIsFavorite = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required and non-null: a JSON null throws unexpectedNull here, while a
                    // missing key is caught after the loop by missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    channelId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId", "channel_id", reader)
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // -5 is ~4, which clears bit 2. A duplicate key overwrites the earlier value
                    // and clears the same bit again, which changes nothing.
                    mask0 = mask0 and -5
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    rating = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    mediaUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -257
                }
                9 -> {
                    hlsUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -513
                }
                10 -> {
                    startAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and -1025
                }
                11 -> {
                    stopAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and -2049
                }
                12 -> {
                    ulid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -4097
                }
                13 -> {
                    isCanceled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -8193
                }
                14 -> {
                    repeat = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -16385
                }
                15 -> {
                    currentStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -32769
                }
                16 -> {
                    isConflicting = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -65537
                }
                17 -> {
                    // Not tracked in mask0 because it is set after construction. If the key is
                    // absent, the local stays null.
                    isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                }
                18 -> {
                    channel = nullableEpgChannelAdapter.fromJson(reader)
                    setChannel = true
                }
                19 -> {
                    isFavorite = nullableBooleanAdapter.fromJson(reader)
                    setIsFavorite = true
                }
            }
        }
        reader.endObject()
        // -131069 is ~131068, meaning bits 2 through 16 are all cleared while bits 0 and 1 stay
        // set, so every optional parameter was present. For example, JSON with only id, channel_id
        // and title leaves mask0 at -5, which takes the reflective branch.
        if (mask0 == -131069) {
            // All parameters with defaults are set, invoke the constructor directly
            val instance = EpgProgrammeRecording(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    channelId ?: throw Util.missingProperty("channelId", "channel_id", reader),
                    title,
                    icon,
                    rating,
                    category,
                    duration,
                    content,
                    mediaUrl,
                    hlsUrl,
                    startAt,
                    stopAt,
                    ulid,
                    isCanceled,
                    repeat,
                    currentStatus,
                    isConflicting
            )
            // Keeps the value the constructor gave isSelected when the key was absent.
            instance.isSelected = isSelected ?: instance.isSelected
            // Assigned even when the parsed value is null, so an explicit null overrides the
            // default while an absent key keeps it.
            if (setChannel) {
                instance.channel = channel
            }
            if (setIsFavorite) {
                instance.isFavorite = isFavorite
            }
            return instance
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<EpgProgrammeRecording> = constructorRef
                    ?: EpgProgrammeRecording::class.java.getDeclaredConstructor(
                    Long::class.java,
                    Long::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Date::class.java,
                    Date::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The defaults constructor is looked up once, using the seventeen parameter types plus
            // an int for the mask and Moshi's marker class, and is then cached in constructorRef.
            // It substitutes the declared default for each parameter whose mask bit is set, so an
            // absent title gets its default rather than null. The trailing null fills the marker
            // slot. Bits 0 and 1 stay set, but id and channelId are passed explicitly and throw
            // missingProperty if absent.
            val instance = localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    channelId ?: throw Util.missingProperty("channelId", "channel_id", reader),
                    title,
                    icon,
                    rating,
                    category,
                    duration,
                    content,
                    mediaUrl,
                    hlsUrl,
                    startAt,
                    stopAt,
                    ulid,
                    isCanceled,
                    repeat,
                    currentStatus,
                    isConflicting,
                    mask0,
                    null
            )
            instance.isSelected = isSelected ?: instance.isSelected
            if (setChannel) {
                instance.channel = channel
            }
            if (setIsFavorite) {
                instance.isFavorite = isFavorite
            }
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: EpgProgrammeRecording?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the fields in the same order and under the same names as the options table,
        // including the camelCase isSelected and isFavorite keys, so fromJson can read this output
        // back.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("channel_id")
        longAdapter.toJson(writer, value.channelId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("rating")
        nullableStringAdapter.toJson(writer, value.rating)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("media_url")
        nullableStringAdapter.toJson(writer, value.mediaUrl)
        writer.name("hls_url")
        nullableStringAdapter.toJson(writer, value.hlsUrl)
        writer.name("start_at")
        nullableDateAdapter.toJson(writer, value.startAt)
        writer.name("stop_at")
        nullableDateAdapter.toJson(writer, value.stopAt)
        writer.name("ulid")
        nullableStringAdapter.toJson(writer, value.ulid)
        writer.name("is_canceled")
        nullableBooleanAdapter.toJson(writer, value.isCanceled)
        writer.name("repeat")
        nullableBooleanAdapter.toJson(writer, value.repeat)
        writer.name("current_status")
        nullableStringAdapter.toJson(writer, value.currentStatus)
        writer.name("is_conflicting")
        nullableBooleanAdapter.toJson(writer, value.isConflicting)
        writer.name("isSelected")
        // Written through the primitive adapter, so this key always carries a boolean value.
        booleanAdapter.toJson(writer, value.isSelected)
        writer.name("channel")
        nullableEpgChannelAdapter.toJson(writer, value.channel)
        writer.name("isFavorite")
        nullableBooleanAdapter.toJson(writer, value.isFavorite)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type. The capacity argument only presizes the
     * builder.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("EpgProgrammeRecording").append(')')
    }
}
