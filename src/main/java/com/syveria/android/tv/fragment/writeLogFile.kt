/*
 * Writes one string to a new log file named by UTC time and channel, then returns that file.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.storageLogDirectory
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.toUtc
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Date
import timber.log.Timber

private fun ChannelPlayFragment.writeLogFile(stringLine: String): File {
    // Without a context the directory is null, and the path then begins with "null/".
    val externalDirectory = context?.let { storageLogDirectory(it) }
    val date = Date().toUtc().format("yyyy_MM_dd_HH_mm_ss")
    // A channel named "News One" gives "-CH-news_one", and a null name gives "-CH-null".
    val fileName = "$date-CH-${currentChannel.channelName?.replace(" ", "_")?.lowercase()}"

    val file = File("$externalDirectory/$fileName.txt")
    Timber.v("LogPath: $file")
    // FileOutputStream replaces any file with the same name, and use closes writer and stream even
    // if writing throws.
    FileOutputStream(file).use { stream ->
        OutputStreamWriter(stream).use { writer ->
            writer.write(stringLine)
        }
    }
    return file
}
