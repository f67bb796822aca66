/*
 * Maps MediaVideo to and from a JSON object with thirteen snake_case keys, using seven adapters
 * from the Moshi instance: Long, String, Int, LanguageTranslation, PlaybackPosition and two List
 * adapters. fromJson reads every key into a nullable local and skips unknown keys, then calls the
 * constructor. Only id must be present, so {"id": 7} alone passes id 7 and null for every other
 * field. toJson writes all thirteen names in the order of options.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MediaVideoJsonAdapter(moshi: Moshi) : JsonAdapter<MediaVideo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "uuid", "title", "sub_title", "sub_title_tr", "content", "rating", "still_path",
        "media_sources", "playback", "content_rating", "episode", "packages"
    )

    /**
     * Long::class.javaObjectType asks Moshi for the boxed Long adapter, which can return null, so
     * a missing or null id reaches the check in fromJson instead of failing inside the read.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    private val languageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
        moshi.adapter(LanguageTranslation::class.java, emptySet(), "subTitleTranslation")

    /**
     * Types.newParameterizedType builds the List<MediaSourceContent> type, so Moshi supplies a
     * collection adapter that reads each element with the MediaSourceContent adapter.
     */
    private val listOfMediaSourceContentAdapter: JsonAdapter<List<MediaSourceContent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaSourceContent::class.java), emptySet(), "mediaSources")

    private val playbackPositionAdapter: JsonAdapter<PlaybackPosition?> =
        moshi.adapter(PlaybackPosition::class.java, emptySet(), "playback")

    /**
     * One Int adapter serves both content_rating and episode.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "contentRating")

    private val listOfMediaPackageAdapter: JsonAdapter<List<MediaPackage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaPackage::class.java), emptySet(), "packages")

    override fun toString(): String = "GeneratedJsonAdapter(MediaVideo)"

    override fun fromJson(reader: JsonReader): MediaVideo {
        var id: Long? = null
        var uuid: String? = null
        var title: String? = null
        var subTitle: String? = null
        var subTitleTranslation: LanguageTranslation? = null
        var content: String? = null
        var rating: String? = null
        var stillPath: String? = null
        var mediaSources: List<MediaSourceContent>? = null
        var playback: PlaybackPosition? = null
        var contentRating: Int? = null
        var episode: Int? = null
        var packages: List<MediaPackage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the key in options, or -1 for any key not listed,
            // so these branch numbers must follow that order.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> uuid = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> subTitle = stringAdapter.fromJson(reader)
                4 -> subTitleTranslation = languageTranslationAdapter.fromJson(reader)
                5 -> content = stringAdapter.fromJson(reader)
                6 -> rating = stringAdapter.fromJson(reader)
                7 -> stillPath = stringAdapter.fromJson(reader)
                8 -> mediaSources = listOfMediaSourceContentAdapter.fromJson(reader)
                9 -> playback = playbackPositionAdapter.fromJson(reader)
                10 -> contentRating = intAdapter.fromJson(reader)
                11 -> episode = intAdapter.fromJson(reader)
                12 -> packages = listOfMediaPackageAdapter.fromJson(reader)
                -1 -> {
                    // An unlisted key needs both skips: skipName drops the name, and skipValue
                    // drops the whole value, nested objects included, before the loop reads the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was absent or held null leaves its local at null. For id that raises a
        // missingProperty error naming the JSON key, while the rest pass through as null.
        return MediaVideo(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uuid = uuid,
            title = title,
            subTitle = subTitle,
            subTitleTranslation = subTitleTranslation,
            content = content,
            rating = rating,
            stillPath = stillPath,
            mediaSources = mediaSources,
            playback = playback,
            contentRating = contentRating,
            episode = episode,
            packages = packages
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaVideo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each null field goes to its adapter as JSON null, and JsonWriter drops that value
        // together with its name unless the writer is set to serialize nulls.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("sub_title")
        stringAdapter.toJson(writer, value.subTitle)
        writer.name("sub_title_tr")
        languageTranslationAdapter.toJson(writer, value.subTitleTranslation)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("rating")
        stringAdapter.toJson(writer, value.rating)
        writer.name("still_path")
        stringAdapter.toJson(writer, value.stillPath)
        writer.name("media_sources")
        listOfMediaSourceContentAdapter.toJson(writer, value.mediaSources)
        writer.name("playback")
        playbackPositionAdapter.toJson(writer, value.playback)
        writer.name("content_rating")
        intAdapter.toJson(writer, value.contentRating)
        writer.name("episode")
        intAdapter.toJson(writer, value.episode)
        writer.name("packages")
        listOfMediaPackageAdapter.toJson(writer, value.packages)
        writer.endObject()
    }
}
