/*
 * MediaSourceContent describes one playable source: its url and optional id, type, duration,
 * subtitles, DRM info, DRM content id, string metadata and MIME type. Moshi reads it from JSON,
 * and the class is passed between Android components as a Parcelable. Nullable non-string fields
 * are written as a 0 or 1 presence flag, followed by the data only when the flag is 1. Subtitles
 * and DRM info are written inline through their own writeToParcel and rebuilt with their CREATORs.
 * Creator.createFromParcel must read every field in exactly the write order, or every later field
 * is misread. isSelected is not parceled.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaSourceContent(
    @Json(name = "id") val id: Long?,
    @Json(name = "url") val url: String,
    @Json(name = "type") val type: String? = null,
    @Json(name = "duration") val duration: Long? = null,
    @Json(name = "sub_titles") val subTitles: List<VideoSubTitle>? = null,
    @Json(name = "drm") val drm: MediaDrmInfo? = null,
    @Json(name = "drm_content_id") val drmContentId: String? = null,
    @Json(name = "meta") val meta: Map<String, String>? = null,
    @Json(name = "mime_type") val mimeType: String? = null
) : Parcelable {

    var isSelected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id is nullable here, so it gets a presence flag, while url, type, drmContentId and
        // mimeType rely on writeString to carry null.
        if (id == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            dest.writeLong(id)
        }
        dest.writeString(url)
        dest.writeString(type)
        if (duration == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            dest.writeLong(duration)
        }
        if (subTitles == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            // Each subtitle is written inline, without its class name, so the reader must rebuild
            // the subtitles with VideoSubTitle.CREATOR, in the same count and order.
            dest.writeInt(subTitles.size)
            for (t in subTitles) {
                t.writeToParcel(dest, flags)
            }
        }
        if (drm == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            // Written inline like the subtitles, so the reader pairs it with MediaDrmInfo.CREATOR
            // and not readParcelable.
            drm.writeToParcel(dest, flags)
        }
        dest.writeString(drmContentId)
        if (meta == null) {
            dest.writeInt(0) // 0 for null
        } else {
            dest.writeInt(1) // 1 for not null.
            // The map is written as its size followed by alternating key and value strings. For
            // example, {quality: hd} writes 1, then quality, then hd.
            dest.writeInt(meta.size)
            for ((key, value) in meta) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }
        dest.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaSourceContent> = Creator()
    }

    class Creator : Parcelable.Creator<MediaSourceContent> {
        override fun createFromParcel(source: Parcel): MediaSourceContent {
            val id = if (source.readInt() != 0) source.readLong() else null
            // url is non-null in the constructor and writeToParcel always writes it, so this read
            // is expected to return a value for parcels written by this class.
            val url = source.readString()!!
            val type = source.readString()
            val duration = if (source.readInt() != 0) source.readLong() else null
            val hasSubTitles = source.readInt() != 0
            val subTitles: List<VideoSubTitle>? = if (hasSubTitles) {
                val size = source.readInt()
                val list = ArrayList<VideoSubTitle>(size)
                for (index in 0 until size) {
                    list.add(VideoSubTitle.CREATOR.createFromParcel(source))
                }
                list
            } else {
                null
            }
            val hasDrm = source.readInt() != 0
            val drm: MediaDrmInfo? = if (hasDrm) {
                MediaDrmInfo.CREATOR.createFromParcel(source)
            } else {
                null
            }
            val drmContentId = source.readString()
            val hasMeta = source.readInt() != 0

            val meta: Map<String, String>? = if (hasMeta) {
                val size = source.readInt()
                // LinkedHashMap keeps the pairs in their written order, and each put reads the key
                // before the value, matching the write loop.
                val map = LinkedHashMap<String?, String?>(size)
                for (index in 0 until size) {
                    map.put(source.readString(), source.readString())
                }
                @Suppress("UNCHECKED_CAST")
                map as Map<String, String>
            } else {
                null
            }
            val mimeType = source.readString()
            return MediaSourceContent(
                id, url, type, duration, subTitles, drm, drmContentId, meta, mimeType
            )
        }

        override fun newArray(size: Int): Array<MediaSourceContent?> {
            return arrayOfNulls(size)
        }
    }

}
