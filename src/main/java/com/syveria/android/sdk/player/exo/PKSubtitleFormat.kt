package com.syveria.android.sdk.player.exo

import androidx.media3.common.MimeTypes

/**
 * Subtitle file formats the players load, told apart by the file's extension.
 */
enum class PKSubtitleFormat(val mimeType: String, private val extension: String) {
    vtt(MimeTypes.TEXT_VTT, "vtt"),
    srt(MimeTypes.APPLICATION_SUBRIP, "srt");

    companion object {
        /**
         * The format whose extension ends the URL's path (query left out), or null.
         */
        fun valueOfUrl(url: String): PKSubtitleFormat? {
            val path = url.substringBefore('?').lowercase()
            return entries.firstOrNull { path.endsWith(".${it.extension}") }
        }
    }
}
