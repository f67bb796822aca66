/*
 * Named video resolutions with width and height, plus lookups by height, by name and by a measured
 * size. findVideoResolution and formattedName scan values() in declaration order and skip Custom,
 * which shares SD's 640×480.
 */
package com.syveria.android.sdk.model

import androidx.core.util.SizeFCompat

import com.squareup.moshi.Json

/**
 * Model for video resolution
 * <p>
 * Holds data of a VideoResolution
 * provides resolutions by their name and height
 *
 * </p>
 */
enum class VideoResolution(val resolutionName: String, val width: Int, val height: Int) {
    @Json(name = "custom")
    Custom("Custom", 640, 480),
    @Json(name = "SD")
    SD("SD", 640, 480),
    @Json(name = "HD")
    HD("HD", 1280, 720),
    @Json(name = "FHD")
    FHD("FHD", 1920, 1080),
    @Json(name = "QHD")
    QHD("QHD", 2560, 1440),
    @Json(name = "2K")
    TwoK("2K", 2048, 1080),
    @Json(name = "4K")
    FourK("4K", 3840, 2160);

    companion object {
        /**
         * Returns the first entry whose height is strictly greater than the given one. 720 gives
         * FHD, 1080 gives QHD because QHD is declared before TwoK, and 2160 or more gives null.
         */
        fun findVideoResolution(height: Int): VideoResolution? {
            for (resolution in values()) {
                if (resolution == Custom)
                    continue
                if (resolution.height > height)
                    return resolution
            }
            return null
        }

        /**
         * Case-sensitive match on resolutionName, so "hd" or null gives null, while "Custom" does
         * match Custom.
         */
        fun findByName(name: String?) : VideoResolution? {
            for (resolution in values()) {
                if(resolution.resolutionName == name)
                    return resolution
            }
            return null
        }

        /**
         * An exact width-and-height match wins; otherwise the first entry matching either side is
         * used, so 1280×800 gives HD. Fractions are truncated by toInt. With no match the Float
         * height is printed, so 500×1000 gives "1000.0p".
         */
        fun formattedName(size: SizeFCompat): String {
            values().firstOrNull { it != Custom && it.width == size.width.toInt() && it.height == size.height.toInt() }
                ?.let { return it.resolutionName }
            for(item in values()) {
                if(item == Custom)
                    continue
                if(item.height == size.height.toInt() || item.width == size.width.toInt())
                    return item.resolutionName
            }
            return "${size.height}p"
        }
    }
}
