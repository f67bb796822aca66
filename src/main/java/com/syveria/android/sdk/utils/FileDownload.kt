/*
 * Saves remote content into the app cache. createCacheFile builds a path under the cache directory
 * and makes its parent folders, and downloadFile streams a URL's bytes into that file and then
 * notifies a listener. The network and disk work blocks the calling thread.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import com.syveria.android.sdk.listeners.SharedListener
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class FileDownload {
    /**
     * Only the directory is created here. The returned File may not exist yet, and downloadFile
     * creates it when it is missing.
     */
    fun createCacheFile(context: Context, directory: String, name: String): File {
        val cacheDir = context.cacheDir
        val path = "$cacheDir/$directory/"
        val file = File("$path$name")
        val dir = File(path)
        if (!dir.exists())
            dir.mkdirs()
        return file
    }

    fun downloadFile(urlString: String, outputPath: File, callback: SharedListener) {
        try {
            val url = URL(urlString)
            val conection = url.openConnection()
            conection.connect()
            conection.contentLength

            // Download the file
            val input = BufferedInputStream(url.openStream(), 8192)
            input.use {
                //  Save the downloaded file
                if (!outputPath.exists())
                    outputPath.createNewFile()
                val output = FileOutputStream(outputPath)
                output.use {
                    val data = ByteArray(1024)
                    var count: Int
                    while (true) {
                        count = input.read(data)
                        if (count == -1) break

                        // Scrivere i dati letti al file
                        output.write(data, 0, count)
                    }

                    // Streams are closed when the use blocks end
                    output.flush()
                }
            }
            // Reached only after the copy finishes. On any exception the stack trace is printed
            // and onComplete is not called.
            callback.onComplete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
