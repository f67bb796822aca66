/*
 * Holds one channel's catch-up data, read from JSON through Moshi along with its recordings, and
 * lets it pass through an Android Parcel. writeToParcel and the nested Creator must walk the
 * fields in the same order: id, then the four strings, then a presence flag for recordings
 * followed by a count and each recording. Each recording handles its own parceling through
 * EpgProgrammeRecording.
 */
package com.syveria.android.sdk.catchup

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.model.ItemModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EpgChannelCatchup(@Json(name = "id") var id: Long,
                        @Json(name = "channel_name") var channelName: String? = null,
                        @Json(name = "epg_id") var epgId: String? = null,
                        @Json(name = "format") var format: String? = null,
                        @Json(name = "call_letters") var callLetters: String? = null,
                        @Json(name = "recordings") var recordings: MutableList<EpgProgrammeRecording>? = null) : Parcelable, ItemModel {

    /**
     * Computed once from id at construction, so reassigning id later leaves diffId unchanged.
     */
    override val diffId: String = id.toString()
    /**
     * Not parceled and not a constructor parameter, so an instance rebuilt by Creator always
     * starts with false.
     */
    var isSelected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeString(channelName)
            writeString(epgId)
            writeString(format)
            writeString(callLetters)
            // A flag of 0 marks null. A flag of 1 is followed by the size, so an empty list comes
            // back as an empty list rather than null.
            if (recordings == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(recordings!!.size)
                recordings?.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<EpgChannelCatchup> {

        override fun createFromParcel(parcel: Parcel): EpgChannelCatchup {
            with(parcel) {
                val id = readLong()
                val channelName = readString()
                val epgId = readString()
                val format = readString()
                val callLetters = readString()
                val recordings = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    (0 until size).map {
                        EpgProgrammeRecording.CREATOR.createFromParcel(this)
                    }.toMutableList()
                }
                return EpgChannelCatchup(id, channelName, epgId, format, callLetters, recordings)
            }
        }

        override fun newArray(size: Int): Array<EpgChannelCatchup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Android locates the Creator through this static field named CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EpgChannelCatchup> = Creator()
    }
}
