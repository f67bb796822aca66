/*
 * Holds one dialog option as an id, a label and a checked flag. It is written to and read from a
 * Parcel so it can travel in fragment arguments, and it exposes its id as the ItemModel diffId.
 */
package com.syveria.android.tv.widget.dialog

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.model.ItemModel

class OptionListItem(val id: String, val name: String, val isChecked: Boolean = false) : Parcelable, ItemModel {

    override val diffId: String = id

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel; the checked flag is stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(if (isChecked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OptionListItem> {
        /**
         * Reads fields back in write order; a null string throws through the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): OptionListItem {
            return OptionListItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<OptionListItem?> {
            return arrayOfNulls(size)
        }
    }
}
