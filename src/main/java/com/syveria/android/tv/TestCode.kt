/*
 * Collects the names of decoders whose supported MIME types contain a given substring, scanning
 * the device's regular codec list and skipping encoders.
 */
package com.syveria.android.tv

import android.media.MediaCodecList
import timber.log.Timber

class TestCode {

    var TAG = "MediaCodecCapabilitiesTest"
    private val IFRAME_INTERVAL = 10


    fun getCodecsType(codecType: String): ArrayList<String> {
        val list = ArrayList<String>()
        val mediaCodecs = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        for (codec in mediaCodecs) {
            if (codec.isEncoder) {
                continue
            }
            Timber.v(codec.name)
            val supportedTypes = codec.supportedTypes
            for (type in supportedTypes) {
                // The check is a substring match, so "avc" matches "video/avc", and a codec with
                // several matching types is added once per type.
                if (type.contains(codecType)) {
                    list.add(codec.name)
                }
            }
        }
        return list

    }
}
