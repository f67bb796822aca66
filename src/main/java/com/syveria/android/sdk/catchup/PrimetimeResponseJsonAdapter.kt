/*
 * Reads and writes PrimetimeResponse as JSON with the keys title, data and isSelected. fromJson
 * records in a bitmask which constructor arguments it found. If both were found it calls the
 * constructor directly. Otherwise it reflectively calls the defaults constructor with that mask,
 * so the missing arguments take their Kotlin defaults. isSelected is set after construction
 * because it is not a constructor parameter.
 */
package com.syveria.android.sdk.catchup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrimetimeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrimetimeResponse>() {
    @Volatile
    private var constructorRef: Constructor<PrimetimeResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "data",
            "isSelected")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableListOfEpgProgrammeRecordingAdapter:
            JsonAdapter<List<EpgProgrammeRecording>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            EpgProgrammeRecording::class.java), emptySet(), "recordings")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isSelected")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PrimetimeResponse").append(')') }

    override fun fromJson(reader: JsonReader): PrimetimeResponse {
        var title: String? = null
        var recordings: List<EpgProgrammeRecording>? = null
        var isSelected: Boolean? = null
        // Starting at -1 sets every bit; bit 0 stands for title and bit 1 for recordings, and a
        // cleared bit means the key was present.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // A JSON null title still clears the bit, because the key was present; for
                    // example, -1 and 0xfffffffe gives -2.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    recordings = nullableListOfEpgProgrammeRecordingAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                    // A JSON null for isSelected fails with a JsonDataException from
                    // Util.unexpectedNull, and the default is not kept.
                    if (isSelected == null) {
                        throw Util.unexpectedNull("isSelected",
                                "isSelected", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -4, which means both bits are cleared. For JSON holding only title, the
        // mask stays -2, so the reflective path runs and bit 1 makes recordings take its default.
        if (_mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PrimetimeResponse(
                    title,
                    recordings
            ).also {
                // When the key is absent, the property keeps its initial false.
                it.isSelected = isSelected ?: it.isSelected
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
            val localConstructor: Constructor<PrimetimeResponse> = this.constructorRef ?:
                    PrimetimeResponse::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    title,
                    recordings,
                    _mask0,
                    null
            ).also {
                it.isSelected = isSelected ?: it.isSelected
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrimetimeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("data")
        nullableListOfEpgProgrammeRecordingAdapter.toJson(writer, value_.recordings)
        writer.name("isSelected")
        // isSelected is written here, so a JSON round trip keeps it, which the Parcel round trip
        // does not.
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
