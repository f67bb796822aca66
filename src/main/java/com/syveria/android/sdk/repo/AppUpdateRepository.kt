/*
 * Downloads an APK update into a fresh file under an app-updates directory and hands it to the
 * system package installer. prepareOutputFile empties that directory and returns a new unique
 * path. downloadFile streams the HTTP body into it in the background and reports to a
 * ProgressListener. getUriFromFile and then openAppInstall turn the finished path into a Uri and
 * open the install screen. The path method and the Uri method both switch at API 24, so each file
 * location is paired with a matching Uri scheme.
 */
package com.syveria.android.sdk.repo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.network.OkHttpClientManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * AppUpdateRepository: for downloading stuff and saving in local file
 */
class AppUpdateRepository {

    fun prepareOutputFile(context: Context?): File {
        // Directory to save the downloaded APK
        var apkDirectory = "${context?.cacheDir}/"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkDirectory += "app-updates/"
        } else {
            apkDirectory = "/sdcard/app-updates/"
        }

        // Create a unique file name
        val apkFileName = "${UUID.randomUUID()}.apk"

        // Full path for the output file
        val outputFile = File(apkDirectory + apkFileName)

        // Every file already in the directory is deleted, so only the newest download is kept;
        // listFiles returns null when the path can't be listed, and the loop is then skipped.
        val updateDir = File(apkDirectory)
        if (updateDir.exists()) {
            val updateFiles = updateDir.listFiles()
            updateFiles?.forEach {
                it.delete()
            }
        }

        // The directory is missing here only on first use, because the loop above removes files
        // but not the directory; the output file itself is not created here, FileOutputStream
        // creates it in downloadFile.
        if (!updateDir.exists()) {
            updateDir.mkdirs()
        }
        return outputFile
    }

    /**
     * The request runs on OkHttp's background dispatcher and this method returns at once, so
     * listener methods are called off the main thread; success gives onTaskStart, progress
     * updates, 100 and onTaskComplete, and any failure ends with onError, possibly after
     * onTaskStart.
     */
    fun downloadFile(url: String, outputFile: File, listener: ProgressListener) {
        val request = Request.Builder().url(url).build()
        OkHttpClientManager.getOkHttpClient().newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    listener.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        listener.onTaskStart()
                        val inputStream: InputStream? = response.body?.byteStream()
                        if (inputStream != null) {
                            var outputStream: FileOutputStream? = null
                            try {
                                outputStream = FileOutputStream(outputFile)
                                var bytesRead: Int

                                var totalBytesRead = 0f
                                // A missing body or an unknown length reported as -1 gives a
                                // non-positive value, which turns off the percentage updates
                                // below.
                                val contentLength: Float = response.body?.contentLength()?.toFloat() ?: 0f

                                val buffer = ByteArray(1024)
                                while (true) {
                                    bytesRead = inputStream.read(buffer)
                                    if (bytesRead == -1) break

                                    outputStream.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    // Only whole multiples of ten are reported, and a value can
                                    // repeat: with a length of 10240 and full 1024-byte reads the
                                    // listener gets 10, 20, up to 100, then 100 again after the
                                    // loop.
                                    val progress = (100f * totalBytesRead / contentLength).toInt()

                                    if (contentLength > 0 && progress % 10 == 0) {
                                        listener.onTaskProgressUpdate(progress)
                                    }
                                }
                                outputStream.close()
                                inputStream.close()

                                listener.onTaskProgressUpdate(100) // 100%
                                listener.onTaskComplete()
                            } catch (exception: IOException) {
                                // Close errors are dropped, so the original download exception is
                                // the one that reaches onError.
                                try {
                                    outputStream?.close()
                                } catch (ignored: IOException) {
                                }
                                response.close()
                                listener.onError(exception)
                            }
                        } else {
                            response.close()
                            listener.onError(IOException("Empty response body"))
                        }
                    } else {
                        response.close()
                        listener.onError(IOException("Unexpected response code ${response.code}"))
                    }
                }
            })

    }


    /**
     * Get uri of the downloaded file
     */
    fun getUriFromFile(context: Context, filePath: String): Uri {
        // Below API 24 a raw file Uri is used; from 24 on, FileProvider needs a provider
        // registered under the package name plus .provider whose paths cover the file, or
        // getUriForFile throws.
        val uri: Uri = if (Build.VERSION.SDK_INT < 24) {
            Uri.fromFile(File(filePath))
        } else {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                File(filePath)
            )
        }

        return uri
    }

    /**
     * tries to install the downloaded file
     */
    fun openAppInstall(context: Context?, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content Uri from getUriFromFile; a null context launches nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context?.startActivity(intent)
    }
}
