/*
 * Holds per-channel playback metadata that Moshi reads from snake_case JSON keys and that Android
 * passes between components as a Parcelable. Every field is nullable and defaults to null, so a
 * partial object is normal. writeToParcel and CREATOR.createFromParcel must stay in step: they use
 * the same field order, and each nullable enum, Boolean or Int is preceded by an int flag, 0 for
 * null or 1 for present.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EpgChannelMeta constructor(
    @Json(name = "drm_content_id") var drmContentId: String? = null,
    @Json(name = "drm_license_url") var drmLicenseUrl: String? = null,
    @Json(name = "deep_link_url") var deepLinkUrl: String? = null,
    @Json(name = "geo_region") var geoRegion: String? = null,
    @Json(name = "deep_link_url_firestick") var deepLinkUrlFireStick: String? = null,
    @Json(name = "min_video_quality") var minVideoQuality: VideoResolution? = null,
    @Json(name = "max_video_quality") var maxVideoQuality: VideoResolution? = null,
    @Json(name = "audio_tracks") var audioTracks: List<String>? = null,
    @Json(name = "playback") var playback: Boolean? = null,
    @Json(name = "distribution_type") var distributionType: String? = null,
    @Json(name = "source_type") var sourceType: String? = null,
    @Json(name = "recommendation") var recommendation: Int? = null,
) : Parcelable {

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them; adding,
     * removing or reordering a field in one place but not the other misreads every later value.
     */
    companion object CREATOR : Parcelable.Creator<EpgChannelMeta> {
        override fun createFromParcel(parcel: Parcel): EpgChannelMeta {
            return EpgChannelMeta(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) VideoResolution.valueOf(parcel.readString()!!)
                else null,
                if (parcel.readInt() != 0) VideoResolution.valueOf(parcel.readString()!!)
                else null,
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) parcel.readInt() != 0
                else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt()
                else null,
            )
        }

        override fun newArray(size: Int): Array<EpgChannelMeta?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(drmContentId)
        dest.writeString(drmLicenseUrl)
        dest.writeString(deepLinkUrl)
        dest.writeString(geoRegion)
        dest.writeString(deepLinkUrlFireStick)
        // Enums are sent by name behind a presence flag. VideoResolution.valueOf throws if the
        // name read back is not a constant, so renaming a constant breaks parcels written with the
        // old name.
        if (minVideoQuality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(minVideoQuality?.name)
        }
        if (maxVideoQuality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(maxVideoQuality?.name)
        }
        dest.writeStringList(audioTracks)
        // A Boolean takes two ints when present: playback = false writes 1 then 0 and reads back
        // as false, while null writes a lone 0 and no second int is read.
        if (playback == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (playback == true) 1 else 0)
        }
        dest.writeString(distributionType)
        dest.writeString(sourceType)
        if (recommendation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recommendation ?: 0)
        }
    }
}
