/*
 * Holds one catch-up recording and moves it between components as a Parcelable. Its constructor
 * fields come from JSON, while isSelected, channel and isFavorite are set afterwards by callers
 * and are never read from JSON, yet do travel through the parcel. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep, since a Parcel carries no field names and is
 * read purely by position.
 */
package com.syveria.android.sdk.catchup

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.ItemModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A catch-up recording, read by EpgProgrammeRecordingJsonAdapter: the constructor order and types
 * are those of its constructor calls. duration is in seconds.
 */
@JsonClass(generateAdapter = true)
class EpgProgrammeRecording(
    @Json(name = "id") val id: Long,
    @Json(name = "channel_id") val channelId: Long,
    @Json(name = "title") val title: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "media_url") val mediaUrl: String? = null,
    @Json(name = "hls_url") val hlsUrl: String? = null,
    @Json(name = "start_at") val startAt: Date? = null,
    @Json(name = "stop_at") val stopAt: Date? = null,
    @Json(name = "ulid") val ulid: String? = null,
    @Json(name = "is_canceled") val isCanceled: Boolean? = null,
    @Json(name = "repeat") val repeat: Boolean? = null,
    @Json(name = "current_status") val currentStatus: String? = null,
    @Json(name = "is_conflicting") val isConflicting: Boolean? = null
) : Parcelable, ItemModel {
    /**
     * The numeric id as text, so id 42 gives "42".
     */
    override val diffId: String
        get() = id.toString()

    var isSelected: Boolean = false
    var channel: EpgChannel? = null
    var isFavorite: Boolean? = null

    /**
     * Every field in constructor order, then the three properties; createFromParcel reads the same
     * order back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(channelId)
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(rating)
        parcel.writeString(category)
        // writeValue tags the value's type, so a null Int or Boolean comes back as null rather
        // than as a zero or false default.
        parcel.writeValue(duration)
        parcel.writeString(content)
        parcel.writeString(mediaUrl)
        parcel.writeString(hlsUrl)
        // Dates travel as epoch milliseconds in a Long, or as a null marker when unset, and are
        // rebuilt with Date(millis) on read.
        parcel.writeValue(startAt?.time)
        parcel.writeValue(stopAt?.time)
        parcel.writeString(ulid)
        parcel.writeValue(isCanceled)
        parcel.writeValue(repeat)
        parcel.writeString(currentStatus)
        parcel.writeValue(isConflicting)
        // A plain int because isSelected is non-null; reading treats only 1 as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        // channel goes through its own Parcelable code and is read back with EpgChannel's class
        // loader; a null channel comes back as null.
        parcel.writeParcelable(channel, flags)
        parcel.writeValue(isFavorite)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<EpgProgrammeRecording> {
        override fun createFromParcel(parcel: Parcel): EpgProgrammeRecording {
            val loader = EpgProgrammeRecording::class.java.classLoader
            return EpgProgrammeRecording(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(loader) as Int?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                (parcel.readValue(loader) as Long?)?.let { Date(it) },
                (parcel.readValue(loader) as Long?)?.let { Date(it) },
                parcel.readString(),
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readString(),
                parcel.readValue(loader) as Boolean?
            ).apply {
                isSelected = parcel.readInt() == 1
                channel = parcel.readParcelable(EpgChannel::class.java.classLoader)
                isFavorite = parcel.readValue(loader) as Boolean?
            }
        }

        /**
         * An array of nulls of the requested size, as Parcelable.Creator needs for reading typed
         * arrays.
         */
        override fun newArray(size: Int): Array<EpgProgrammeRecording?> = arrayOfNulls(size)
    }
}
