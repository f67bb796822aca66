/*
 * Describes one app catalog entry parsed from JSON, with extra local state that the host app fills
 * in. That local state covers the icon drawable, installed version, flags and package name. It is
 * excluded from JSON and from parcels, so it returns to its defaults after unparceling. Only the
 * five constructor properties travel through the parcel. The nested meta is preceded by a presence
 * flag. diffId, derived from id, lets list diffing match entries.
 */
package com.syveria.android.sdk.model

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
class AppStoreModel(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "updated_at") val updatedAt: Date? = null,
    @Json(name = "meta") val meta: AppStoreMetaModel? = null,
    @Json(name = "icon") val icon: String? = null
) : Parcelable, ItemModel {

    /**
     * Every ignored property has a default because none of them is supplied by JSON or by
     * createFromParcel.
     */
    @Json(ignore = true)
    var appDrawableIcon: Drawable? = null

    @Json(ignore = true)
    var appUpdateIndicator: Boolean = false

    // function to check if update needed for the app
    fun isAppUpdateAvailable(): Boolean {
        // With the defaults, -1 installed and null meta give -1 < 0, so an entry with no installed
        // version recorded reports an update; e.g. installed 5 against meta code 7 gives true, and
        // 7 against 7 gives false.
        return this.installedVersionCode < (meta?.versionCode ?: 0)
    }

    @Json(ignore = true)
    var installedVersion: String? = null

    @Json(ignore = true)
    var installedVersionCode: Long = -1L

    @Json(ignore = true)
    var appGameCategory: Boolean = false

    @Json(ignore = true)
    var appPackageName: String = ""

    /**
     * Computed once at construction from the immutable id.
     */
    @Json(ignore = true)
    override val diffId: String = id.toString()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.name)
        // Date is written as Serializable, which also handles null, and is read back with
        // readSerializable and a cast.
        dest.writeSerializable(this.updatedAt)
        // A 0/1 flag comes before meta so the reader knows whether meta's fields follow.
        if (this.meta == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.meta.writeToParcel(dest, flags)
        }
        dest.writeString(this.icon)
    }

    companion object CREATOR : Parcelable.Creator<AppStoreModel> {
        override fun createFromParcel(parcel: Parcel): AppStoreModel {
            return AppStoreModel(
                parcel.readLong(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) {
                    // Flag 0 means nothing else was written for meta, so the next read is icon.
                    null
                } else {
                    // Reads meta's fields in place from the same parcel, consuming exactly what
                    // meta.writeToParcel wrote before icon.
                    AppStoreMetaModel.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AppStoreModel?> {
            return arrayOfNulls(size)
        }
    }
}
