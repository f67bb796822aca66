/*
 * Result of a channel decrypt: playable URL with UDP flag, or failure with status.
 */
package com.syveria.android.sdk.listeners

interface NativeCallback {
    fun onDecrypted(url: String, isUdpEncrypted: Boolean)
    fun onFail(errorMessage: String?, statusCode: Int)
}
