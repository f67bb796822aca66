/*
 * Describes a linked device as read from JSON, with a required id and is_active and optional
 * string fields, and makes it Parcelable so it can be passed between Android components. It also
 * acts as an ItemModel whose diffId is the id as text. It carries an isSelected flag that is not a
 * constructor parameter.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LinkDevice(
    @Json(name = "id") val id: Long,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "model") val model: String? = null,
    @Json(name = "device") val device: String? = null,
    @Json(name = "device_name") val deviceName: String? = null,
    @Json(name = "is_active") val active: Boolean,
    @Json(name = "eth_mac_address") val ethMacAddress: String? = null
) : Parcelable, ItemModel {
    /**
     * Computed once at construction; for example, id 42 gives "42".
     */
    override val diffId = id.toString()
    /**
     * This flag is not written to the parcel, so a copy rebuilt by createFromParcel starts as
     * false.
     */
    var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(platform)
        parcel.writeString(model)
        parcel.writeString(device)
        parcel.writeString(deviceName)
        // active is stored as an int, 1 or 0, and read back with != 0; the field order here must
        // match createFromParcel.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(ethMacAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkDevice> {
        override fun createFromParcel(parcel: Parcel): LinkDevice {
            return LinkDevice(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LinkDevice?> {
            return arrayOfNulls(size)
        }
    }
}
