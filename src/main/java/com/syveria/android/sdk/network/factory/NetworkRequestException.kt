package com.syveria.android.sdk.network.factory

/**
 * A request that the server answered with an error status, kept for crash reports.
 */
class NetworkRequestException(val code: Int, message: String, val body: String) :
    Exception("HTTP $code $message")
