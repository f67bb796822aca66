/*
 * Holds a language and URL pair that can be read from JSON and passed between Android components
 * in a Parcel.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChannelUrl (
    @Json(name = "language") var language: String,
    @Json(name = "url") var url: String
) : Parcelable {
    override fun describeContents(): Int =  0


    /**
     * Writes language, then url; createFromParcel must read them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(language)
        dest.writeString(url)
    }
    class Creator : Parcelable.Creator<ChannelUrl> {
        /**
         * The non-null assertions throw if the parcel yields a null string.
         */
        override fun createFromParcel(source: Parcel): ChannelUrl = ChannelUrl(
                language = source.readString()!!,
                url = source.readString()!!
        )
        override fun newArray(size: Int): Array<ChannelUrl?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposed as a static field so that Android can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelUrl> = Creator()
    }
}
