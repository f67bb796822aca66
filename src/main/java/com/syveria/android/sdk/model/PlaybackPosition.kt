/*
 * Holds an optional resume position and an optional duration plus a selection flag, and parcels
 * the two values with presence markers.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlaybackPosition(
    @Json(name = "resume_position") val resume_position: Long?,
    @Json(name = "duration") val duration: Long?
) : Parcelable {
    var isSelected: Boolean = false

    /**
     * Returns -1 unless both values are present and above zero, so callers need to test only one
     * sentinel.
     */
    fun resumePosition(): Long {
        if (resume_position == null || duration == null || resume_position <= 0L || duration <= 0L) return -1
        return resume_position
    }
    fun resumePercentage(): Long {
        if (resume_position == null || duration == null || resume_position <= 0L || duration <= 0L) return -1
        // Integer division truncates: resume 30000 and duration 120000 give 3000000 / 120000 = 25.
        return resume_position * 100 / duration
    }

    /**
     * Each value is written as an int flag, 0 for null or 1 followed by the long. isSelected is
     * not written, so a copy read back has false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (resume_position == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(resume_position)
        }
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(duration)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PlaybackPosition> {
        /**
         * Arguments are evaluated left to right, so the reads follow the order in which
         * writeToParcel wrote the values.
         */
        override fun createFromParcel(parcel: Parcel): PlaybackPosition = PlaybackPosition(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
        )
        override fun newArray(size: Int): Array<PlaybackPosition?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackPosition> = Creator()
    }
}
