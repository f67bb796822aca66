@file:JvmName("StorageUrl")

package com.syveria.android.sdk.network

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey

/**
 * A full URL stays as it is; a path the server gives relative to a service is put under that
 * service's base URL. Without a base the path stays as it is.
 */
private fun storageUrl(base: String?, path: String): String =
    if (base.isNullOrEmpty() || path.startsWith("http://") || path.startsWith("https://")) path
    else base.trimEnd('/') + "/" + path.trimStart('/')

/** Files of the OMS (channel logos, app icons, QR images). */
fun omsStorageUrl(path: String): String = storageUrl(StoreKey.OMS_BASE_URL.asString(), path)

@JvmName("omsStorageUrlOf")
fun String.omsStorageUrl(): String = omsStorageUrl(this)

/** Files of the VOD service (posters, backdrops, videos, subtitles). */
fun videoStorageUrl(path: String): String =
    storageUrl(SharedManager.safeOmsConfiguration()?.vodOms?.apiUrl, path)

@JvmName("videoStorageUrlOf")
fun String.videoStorageUrl(): String = videoStorageUrl(this)

val String.videoStorageUrl: String
    get() = videoStorageUrl(this)

/** Files of the catch-up service (recordings and their images). */
fun String.catchupStorageUrl(): String =
    storageUrl(SharedManager.safeOmsConfiguration()?.catchupOms?.apiUrl, this)
