package com.syveria.android.sdk.network.header

import com.syveria.android.sdk.SharedManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Catch-up calls carry the catch-up service's token from the OMS configuration and the device's
 * identity.
 */
class DefaultHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SharedManager.safeOmsConfiguration()?.catchupOms?.token.orEmpty()
        return chain.proceed(chain.request().withDeviceHeaders("Bearer $token"))
    }
}
