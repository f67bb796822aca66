@file:JvmName("ExShared")

package com.syveria.android.sdk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * The request's method and URL, as the segmentation of a handled-exception report.
 */
fun Call<*>.toSegmentation(): Map<String, Any> {
    val request = request()
    return mapOf("method" to request.method, "url" to request.url.toString())
}

/**
 * The error body of a failed response, read as the server's error object; null when there is no
 * body or it is not a JSON object.
 */
fun Response<*>.toApiError(): NetworkRequestError? = errorBody()?.string()?.toApiError(code())

/**
 * Null when the text is not a JSON object.
 */
fun String.toGson(): JsonObject? = try {
    JsonParser.parseString(this).takeIf { it.isJsonObject }?.asJsonObject
} catch (e: Exception) {
    null
}

/**
 * "a=1&b=x%20y" for mapOf("a" to "1", "b" to "x y"); "" for null or empty.
 */
fun Map<String, String>?.toQueryString(): String = this?.entries?.joinToString("&") {
    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8").replace("+", "%20")
} ?: ""

fun Long.milliToSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)

/**
 * Amazon Fire TV devices have models named AFT….
 */
fun isFireStickDevice(): Boolean = Build.MANUFACTURER.equals("Amazon", true) && Build.MODEL.startsWith("AFT")

val isEmulator: Boolean
    get() = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
        Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
        Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"

/**
 * udp:// sources play through the UDP data source; http proxies of them (udpxy) do not.
 */
fun isUdpMediaSource(url: String): Boolean = url.startsWith("udp")

fun Context.openWebUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Timber.w(e, "No browser for %s", url)
    }
}

/**
 * The app's own external files folder, or its internal one where there is no external storage.
 */
fun Context.storageDirectory(): String? = (getExternalFilesDir(null) ?: filesDir)?.absolutePath

/**
 * The folder player logs are written to, made on first use.
 */
fun storageLogDirectory(context: Context): String =
    File(context.storageDirectory(), "logs").apply { mkdirs() }.absolutePath
