package com.syveria.android.sdk.network.header

import com.syveria.android.sdk.SharedManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * VOD calls carry the VOD service's token from the OMS configuration and the device's identity.
 */
class MediaOmsHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SharedManager.safeOmsConfiguration()?.vodOms?.token.orEmpty()
        return chain.proceed(chain.request().withDeviceHeaders("Bearer $token"))
    }
}
