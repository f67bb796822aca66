/*
 * Carries three optional message texts keyed by their JSON names. MediaTemplateJsonAdapter reads
 * and writes them as JSON, and the Parcelable methods copy them between components.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaTemplate(
    @Json(name = "ppv_description_msg") var payPerViewMsg: String?,
    @Json(name = "ppv_activation_msg") var payPerViewActivationMsg: String?,
    @Json(name = "package_activation_msg") var packageActivationMsg: String?,
) : Parcelable {

    /**
     * The three strings go out in constructor order, and createFromParcel reads them by position,
     * so changing the order on only one side would swap the messages.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payPerViewMsg)
        parcel.writeString(payPerViewActivationMsg)
        parcel.writeString(packageActivationMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaTemplate> {
        override fun createFromParcel(parcel: Parcel): MediaTemplate {
            return MediaTemplate(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MediaTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
