/*
 * Converts EpgChannelCategory to and from JSON with Moshi, tracking in a bit mask which
 * constructor arguments were present. fromJson uses the plain constructor when all eight
 * constructor keys appear, and otherwise a reflective default-argument constructor that is looked
 * up once and cached. The three view-state properties are read into locals and assigned after
 * construction, and toJson writes them under the same keys.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgChannelCategory>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "parent_id",
        "is_visible", "name", "name_tr", "media", "drawable", "sort_order", "isSelected",
        "localGenre", "count")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "parentId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isVisible")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableLanguageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
        moshi.adapter(LanguageTranslation::class.java, emptySet(), "nameTranslations")

    private val nullableMediaThumbnailAdapter: JsonAdapter<MediaThumbnail?> =
        moshi.adapter(MediaThumbnail::class.java, emptySet(), "media")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "drawable")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isSelected")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "count")

    /**
     * Cached reflective constructor, looked up on first use of the default path; Volatile makes a
     * stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<EpgChannelCategory>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("EpgChannelCategory").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgChannelCategory {
        // id starts at 0 rather than null, so the id!! below cannot throw even when the key is
        // missing.
        var id: Long? = 0
        var parentId: Long? = null
        var isVisible: Boolean? = null
        var name: String? = null
        var nameTranslations: LanguageTranslation? = null
        var media: MediaThumbnail? = null
        var drawable: Int? = null
        var sortOrder: Int? = null
        var isSelected: Boolean? = null
        var localGenre: String? = null
        var localGenreSet: Boolean = false
        var count: Int? = null
        // Bits 0-7 stand for the eight constructor parameters in order; a set bit means the key
        // was absent and the default should be used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws here instead of falling back to the default.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    // Clears bit 0; each branch below clears the bit matching its parameter index,
                    // e.g. sort_order (index 7) clears 0x80.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    parentId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isVisible = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    nameTranslations = nullableLanguageTranslationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    media = nullableMediaThumbnailAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    drawable = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sortOrder = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // isSelected and count have no mask bit because they are set after
                    // construction; an explicit null fails just as for id.
                    isSelected = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("isSelected", "isSelected", reader)
                }
                9 -> {
                    localGenre = nullableStringAdapter.fromJson(reader)
                    // The flag separates an explicit null, which is applied, from an absent key,
                    // which leaves the property untouched.
                    localGenreSet = true
                }
                10 -> {
                    count = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("count", "count", reader)
                }
            }
        }
        reader.endObject()
        // True only when all eight constructor keys were read, leaving bits 0-7 cleared and the
        // upper bits set. With only id and name present, mask0 is 0xfffffff6 and the else branch
        // runs.
        val result = if (mask0 == 0xffffff00.toInt()) {
            EpgChannelCategory(
                id!!,
                parentId,
                isVisible,
                name,
                nameTranslations,
                media,
                drawable,
                sortOrder,
            )
        } else {
            // The signature is the Kotlin default-argument constructor: the eight parameters, then
            // an Int mask and the DefaultConstructorMarker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EpgChannelCategory> = this.constructorRef ?:
            EpgChannelCategory::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                LanguageTranslation::class.java,
                MediaThumbnail::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Values for parameters whose mask bit is set are ignored and replaced by the declared
            // defaults; the trailing null fills the marker slot.
            localConstructor.newInstance(
                id,
                parentId,
                isVisible,
                name,
                nameTranslations,
                media,
                drawable,
                sortOrder,
                mask0,
                null
            )
        }
        // An absent key keeps the property initializer value, false for isSelected and -1 for
        // count.
        result.isSelected = isSelected ?: result.isSelected
        if(localGenreSet) {
            result.localGenre = localGenre
        }
        result.count = count ?: result.count
        return result
    }

    override fun toJson(writer: JsonWriter, value: EpgChannelCategory?) {
        if (value == null) {
            // A null root value is refused; callers wanting null output must wrap this adapter
            // with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("parent_id")
        nullableLongAdapter.toJson(writer, value.parentId)
        writer.name("is_visible")
        nullableBooleanAdapter.toJson(writer, value.isVisible)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("name_tr")
        nullableLanguageTranslationAdapter.toJson(writer, value.nameTranslations)
        writer.name("media")
        nullableMediaThumbnailAdapter.toJson(writer, value.media)
        writer.name("drawable")
        nullableIntAdapter.toJson(writer, value.drawable)
        writer.name("sort_order")
        nullableIntAdapter.toJson(writer, value.sortOrder)
        // These three are written under their property names, the same keys fromJson reads, so
        // they survive a round trip.
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.name("localGenre")
        nullableStringAdapter.toJson(writer, value.localGenre)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
