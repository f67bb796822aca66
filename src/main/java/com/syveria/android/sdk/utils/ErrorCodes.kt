package com.syveria.android.sdk.utils

/**
 * The `error_code` values of the server's error bodies that the app acts on. The stand-in backend
 * sends the same numbers.
 */
enum class ErrorCodes(val code: Int) {
    ERROR_DEVICE_LIMIT(1001),
    MAX_DEVICE_LIMIT_ACTIVE(1002),
    SUBSCRIPTION_EXPIRED(1003)
}
