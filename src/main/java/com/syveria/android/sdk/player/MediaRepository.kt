/*
 * Builds a Media3 MediaItem from a MediaSourceContent by resolving its URL through
 * videoStorageUrl, choosing a MIME type and Widevine DRM configuration from the URL ending, and
 * turning each subtitle into a subtitle configuration. The class holds no state, so
 * prepareMediaSource can be called once per source in any order.
 */
package com.syveria.android.sdk.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaSourceContent
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.exo.PKSubtitleFormat
import com.syveria.android.sdk.utils.StoreKey

internal class MediaRepository {

    fun prepareMediaSource(
        source: MediaSourceContent
    ): MediaItem {
        val uri: String = source.url.videoStorageUrl()
        return MediaItem.Builder()
            .setUri(uri)
            .apply {
                // The when has no else branch, so a URL ending in neither .mpd nor .m3u8/.hls gets
                // no MIME type and no DRM, and the player's own format detection applies.
                when {
                    // The match is case-sensitive and checks the end of the whole resolved string,
                    // so a URL such as "a.mpd?token=x" falls through to no branch.
                    uri.endsWith(".mpd") -> {
                        setMimeType(MimeTypes.APPLICATION_MPD)
                        setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(Util.getDrmUuid("widevine")!!)
                                /*
                        The DRM server that the media items use to obtain licences for encrypted playback.
                         */
                                .setLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
                                .build()
                        )
                    }

                    // Both the .m3u8 and .hls endings are treated as HLS and get the same Widevine
                    // configuration and license server as DASH.
                    uri.endsWith(".m3u8") || uri.endsWith(".hls") -> {
                        setMimeType(MimeTypes.APPLICATION_M3U8)
                        setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(Util.getDrmUuid("widevine")!!)
                                .setLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
                                .build()
                        )
                    }
                }
            }
            .apply {
                // A null subtitle list leaves the item without subtitle configurations, while an
                // empty list sets an empty one.
                source.subTitles?.let { subTitles ->
                    setSubtitleConfigurations(
                        subTitles.map {
                            // Subtitle URLs are resolved the same way as the video URL, and their
                            // format is derived from that resolved URL.
                            val subUrl = it.url.videoStorageUrl()
                            val url = Uri.parse(subUrl)
                            var subConfig = MediaItem.SubtitleConfiguration
                                .Builder(url)
                                .setMimeType(PKSubtitleFormat.valueOfUrl(subUrl).mimeType)
                                .setId(it.language.lowercase())
                                .setLabel(SharedManager.cache.languages[it.language.lowercase()])
                                .setLanguage(it.language)
                            // The comparison is exact and case-sensitive, but the id and label
                            // lookup use the lowercase code, so "EN" gets id "en" yet becomes the
                            // default track only if the stored default is "EN"; a code missing
                            // from the languages cache gives a null label.
                            if (it.language == StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString()) {
                                subConfig = subConfig.setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            }
                            return@map subConfig.build()
                        }
                    )

                }
            }
            .build()
    }
}
