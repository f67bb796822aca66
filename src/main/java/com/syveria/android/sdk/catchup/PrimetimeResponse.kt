/*
 * Holds a titled list of recordings, read from the JSON keys title and data, and lets it cross an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must keep one order: title, a
 * presence flag, the size, then each recording. isSelected is never written to the parcel, so a
 * restored instance has false.
 */
package com.syveria.android.sdk.catchup

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PrimetimeResponse(
    @field:Json(name = "title")
    var title: String? = null,
    @field:Json(name = "data")
    var recordings: List<EpgProgrammeRecording>? = null
) : Parcelable {
    /**
     * Declared in the body and not in the constructor, so Parcel leaves it out and the JSON
     * adapter sets it after construction.
     */
    var isSelected = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        val recordings = this.recordings
        // 0 marks a null list, 1 is followed by the size and the items
        if (recordings == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(recordings.size)
        for (recording in recordings) {
            // Each recording writes itself inline, and createFromParcel reads them back in the
            // same order through EpgProgrammeRecording.CREATOR.
            recording.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrimetimeResponse> {
        override fun createFromParcel(parcel: Parcel): PrimetimeResponse {
            val title = parcel.readString()
            val recordings: ArrayList<EpgProgrammeRecording>?
            if (parcel.readInt() == 0) {
                recordings = null
            } else {
                val size = parcel.readInt()
                recordings = ArrayList(size)
                for (i in 0 until size) {
                    recordings.add(EpgProgrammeRecording.CREATOR.createFromParcel(parcel))
                }
            }
            return PrimetimeResponse(title, recordings)
        }

        override fun newArray(size: Int): Array<PrimetimeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
