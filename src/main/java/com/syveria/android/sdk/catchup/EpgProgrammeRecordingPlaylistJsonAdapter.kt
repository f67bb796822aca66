/*
 * Converts an EpgProgrammeRecordingPlaylist to and from a JSON object with up to three recordings,
 * and hands each recording to one shared Moshi adapter. fromJson matches each key against a fixed
 * name list by index, and toJson writes all three keys in a fixed order, nulls included.
 */
package com.syveria.android.sdk.catchup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EpgProgrammeRecordingPlaylistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgProgrammeRecordingPlaylist>() {
  /**
   * The order of these names sets the indexes 0, 1 and 2 that fromJson switches on, so a reorder
   * here must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recording",
      "next_recording", "previous_recording")

  /**
   * One nullable adapter serves all three fields, so a JSON null yields a null field.
   */
  private val nullableEpgProgrammeRecordingAdapter: JsonAdapter<EpgProgrammeRecording?> =
      moshi.adapter(EpgProgrammeRecording::class.java, emptySet(), "recording")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("EpgProgrammeRecordingPlaylist").append(')') }

  override fun fromJson(reader: JsonReader): EpgProgrammeRecordingPlaylist {
    var recording: EpgProgrammeRecording? = null
    var nextRecording: EpgProgrammeRecording? = null
    var lastRecording: EpgProgrammeRecording? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known name or -1 for any other name; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> recording = nullableEpgProgrammeRecordingAdapter.fromJson(reader)
        1 -> nextRecording = nullableEpgProgrammeRecordingAdapter.fromJson(reader)
        2 -> lastRecording = nullableEpgProgrammeRecordingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appears leaves its field null.
    return EpgProgrammeRecordingPlaylist(
        recording = recording,
        nextRecording = nextRecording,
        lastRecording = lastRecording
    )
  }

  override fun toJson(writer: JsonWriter, value_: EpgProgrammeRecordingPlaylist?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recording")
    nullableEpgProgrammeRecordingAdapter.toJson(writer, value_.recording)
    writer.name("next_recording")
    nullableEpgProgrammeRecordingAdapter.toJson(writer, value_.nextRecording)
    // The previous_recording key is written from lastRecording, just as fromJson fills
    // lastRecording from it, so a round trip keeps the value.
    writer.name("previous_recording")
    nullableEpgProgrammeRecordingAdapter.toJson(writer, value_.lastRecording)
    writer.endObject()
  }
}
