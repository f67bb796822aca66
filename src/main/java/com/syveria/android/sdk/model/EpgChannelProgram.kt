/*
 * Models one scheduled programme in a channel guide, read from JSON by Moshi and passed between
 * Android components as a Parcelable. id, startAt and stopAt are required, and the other fields
 * may be null. Beyond storage, it offers display helpers that pass the start and stop times to the
 * format extension, and checks that compare the schedule with the current clock.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.utils.format
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.concurrent.TimeUnit

@JsonClass(generateAdapter = true)
class EpgChannelProgram constructor(
    @Json(name = "id") var id: String,
    @Json(name = "ulid") var ulid: String? = null,
    @Json(name = "channel_id") val channelId: Long? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "sub_title") var subTitle: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "start_at") val startAt: Date,
    @Json(name = "stop_at") val stopAt: Date,
) : Parcelable, ItemModel {

    companion object CREATOR : Parcelable.Creator<EpgChannelProgram> {
        /**
         * Reads fields in writeToParcel's order. The !! throws if the id slot holds null,
         * channelId is preceded by a presence flag, and both dates come back through Java
         * serialization.
         */
        override fun createFromParcel(parcel: Parcel): EpgChannelProgram {
            return EpgChannelProgram(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong()
                else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
            )
        }

        override fun newArray(size: Int): Array<EpgChannelProgram?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Copied from id once at construction, so assigning id later does not change diffId.
     */
    override val diffId: String = id

    /**
     * Not written to the parcel, so a copy rebuilt by CREATOR always starts unselected.
     */
    var isSelected: Boolean = false

    private val stopTimeFormat get() = stopAt.format("hh:mm a")

    val startTimeFormat get() = startAt.format("hh:mm a")

    fun formattedProgrammeTime() = "$startTimeFormat - $stopTimeFormat"

    /**
     * Start is exclusive and stop is inclusive: for a 10:00 to 10:30 slot this is false at exactly
     * 10:00 and true at exactly 10:30.
     */
    fun isCurrentProgramme(): Boolean {
        val now = Date()
        return (startAt < now && stopAt >= now)
    }

    /**
     * toMinutes truncates toward zero, so a 90-second gap gives 1, and a stopAt before startAt
     * gives a negative count.
     */
    fun durationDifferenceMinute(): Long {
        return TimeUnit.MILLISECONDS.toMinutes(
            stopAt.time - startAt.time
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(ulid)
        if (channelId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(channelId)
        }
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(content)
        dest.writeString(category)
        dest.writeString(icon)
        dest.writeString(rating)
        dest.writeSerializable(startAt)
        dest.writeSerializable(stopAt)
    }
}
