/*
 * Holds a name/value pair that both Moshi and Gson map from the JSON keys name and value. It can
 * pass between Android components as a Parcelable, and only the two strings go into the parcel.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NameValueModel(
    @SerializedName("name")
    @Json(name = "name")
    var name: String,
    @SerializedName("value")
    @Json(name = "value")
    val value: String
) : Parcelable {
    /**
     * Not written to the parcel, so a copy rebuilt by createFromParcel always starts unselected.
     */
    var isSelected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<NameValueModel> {
        override fun createFromParcel(parcel: Parcel): NameValueModel {
            return NameValueModel(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NameValueModel?> {
            return arrayOfNulls(size)
        }
    }
}
