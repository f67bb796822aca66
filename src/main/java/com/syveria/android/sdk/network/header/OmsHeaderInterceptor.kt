package com.syveria.android.sdk.network.header

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OMS calls carry the signed-in user's bearer token and the device's identity.
 */
class OmsHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().withDeviceHeaders(SharedManager.authenticationToken()))
}

/**
 * The device's identity, as the QR sign-in request sends it too, with [authorization].
 */
internal fun Request.withDeviceHeaders(authorization: String): Request = newBuilder()
    .header("Authorization", authorization)
    .header("X-SyveRia-Id", StoreKey.SYVERIA_DEVICE_ID.asString())
    .header("X-Tenant-Id", SharedManager.safeAppConfiguration()?.tenantId.orEmpty())
    .header("X-Signature", StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString())
    .header("X-Client-Identifier", StoreKey.OMS_CLIENT_IDENTIFIER.asString())
    .header("Accept", "application/json")
    .build()
