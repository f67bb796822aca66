/*
 * Groups a recording with its next and previous recordings, read from JSON, and carries all three
 * through an Android Parcel. Each slot is written as an int flag: 0 for null, or 1 followed by the
 * recording's own parcel data. Creator reads the slots back in the same order: recording, next,
 * previous.
 */
package com.syveria.android.sdk.catchup

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key previous_recording fills lastRecording, so the property name and the wire name
 * differ.
 */
@JsonClass(generateAdapter = true)
class EpgProgrammeRecordingPlaylist(@Json(name = "recording") var recording: EpgProgrammeRecording?,
                                    @Json(name = "next_recording") var nextRecording: EpgProgrammeRecording?,
                                    @Json(name = "previous_recording") var lastRecording: EpgProgrammeRecording?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of the three slots here is the contract with createFromParcel. Swapping two of
     * them would hand each recording to the wrong property on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (recording == null) {
                writeInt(0)
            } else {
                writeInt(1)
                recording?.writeToParcel(this, flags)
            }
            if (nextRecording == null) {
                writeInt(0)
            } else {
                writeInt(1)
                nextRecording?.writeToParcel(this, flags)
            }
            if (lastRecording == null) {
                writeInt(0)
            } else {
                writeInt(1)
                lastRecording?.writeToParcel(this, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<EpgProgrammeRecordingPlaylist> {

        override fun createFromParcel(parcel: Parcel): EpgProgrammeRecordingPlaylist {
            with(parcel) {
                val recording = if (readInt() == 0) {
                    null
                } else {
                    // Relies on EpgProgrammeRecording.CREATOR reading back exactly what its
                    // writeToParcel wrote; otherwise the next flag would be read from the wrong
                    // position.
                    EpgProgrammeRecording.CREATOR.createFromParcel(this)
                }
                val nextRecording = if (readInt() == 0) {
                    null
                } else {
                    EpgProgrammeRecording.CREATOR.createFromParcel(this)
                }
                val lastRecording = if (readInt() == 0) {
                    null
                } else {
                    EpgProgrammeRecording.CREATOR.createFromParcel(this)
                }
                return EpgProgrammeRecordingPlaylist(recording, nextRecording, lastRecording)
            }
        }

        /**
         * Used by Android to allocate arrays of this type; every element starts as null.
         */
        override fun newArray(size: Int): Array<EpgProgrammeRecordingPlaylist?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EpgProgrammeRecordingPlaylist> = Creator()
    }
}
