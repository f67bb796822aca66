/*
 * Holds the DRM details for media, namely a scheme, a content id and a URL, read from JSON through
 * Moshi and passed between Android components as a Parcelable. The parcel holds only the three
 * strings.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaDrmInfo(
    @Json(name = "scheme") val scheme: String?,
    @Json(name = "drm_content_id") val drmContentId: String?,
    @Json(name = "url") val url: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString and readString carry null themselves, so no presence flags are needed; the order
     * here must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(scheme)
        dest.writeString(drmContentId)
        dest.writeString(url)
    }

    class Creator : Parcelable.Creator<MediaDrmInfo> {
        override fun createFromParcel(source: Parcel): MediaDrmInfo {
            return MediaDrmInfo(
                scheme = source.readString(),
                drmContentId = source.readString(),
                url = source.readString()
            )
        }

        override fun newArray(size: Int): Array<MediaDrmInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so Android can find this class's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaDrmInfo> = Creator()
    }
}
