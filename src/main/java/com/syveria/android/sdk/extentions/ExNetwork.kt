/*
 * Builds Retrofit service proxies for two backends. Each one runs on a copy of the shared OkHttp
 * client with Moshi date handling, body logging through Timber, 30 second connect and read
 * timeouts, a header interceptor for that backend and IPv4-only DNS. The OMS base URL comes from
 * StoreKey, and the media base URL is read from the stored configuration. Every call builds a new
 * Moshi, client and Retrofit instance, so callers should keep the returned service rather than
 * call again.
 */
package com.syveria.android.sdk.extentions

import android.content.Context
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.OkHttpClientManager
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.MediaOmsHeaderInterceptor
import com.syveria.android.sdk.network.header.OmsHeaderInterceptor
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.viewmodel.repository.CasOmsNetworkService
import com.syveria.android.sdk.viewmodel.repository.MediaNetworkService
import com.squareup.moshi.Moshi
import okhttp3.Dns
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.net.Inet4Address
import java.util.Date
import java.util.concurrent.TimeUnit

fun Context.backendCasOmsClient(): CasOmsNetworkService {
    // Date fields are converted by MoshiDateAdapterFactory. The same setup is repeated in
    // mediaEndpoint.
    val moshi = Moshi.Builder()
        .add(Date::class.java, MoshiDateAdapterFactory())
        .build()

    val retrofit = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .baseUrl(StoreKey.OMS_BASE_URL.asString())
        .client(
            OkHttpClientManager.okHttpClient
                .newBuilder()
                .addInterceptor(HttpLoggingInterceptor {
                    // Logs full request and response bodies at verbose level under the OkHttp tag.
                    Timber.tag("OkHttp").v(it)
                }.setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .addInterceptor(OmsHeaderInterceptor())
                // Resolve to IPv4 addresses only
                .dns(object : Dns {
                    // Takes every address the system resolver returns and keeps only the
                    // Inet4Address entries, so connections never go to IPv6 addresses. For a host
                    // with only IPv6 records, the list comes back empty.
                    override fun lookup(hostname: String) = Dns.SYSTEM
                        .lookup(hostname)
                        .filterIsInstance(Inet4Address::class.java)
                })
                .build())
        .build()
    // Retrofit returns a runtime proxy that implements the endpoints declared on the interface.
    return retrofit.create(CasOmsNetworkService::class.java)
}

fun Context.mediaEndpoint(): MediaNetworkService {

    val moshi = Moshi.Builder()
        .add(Date::class.java, MoshiDateAdapterFactory())
        .build()

    // The double-bang throws a NullPointerException when the configuration, its vodOms section or
    // apiUrl is null. So this may only run after the OMS configuration is loaded.
    val endPointBaseUrl =  SharedManager.safeOmsConfiguration()?.vodOms?.apiUrl!!

    val retrofit = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .baseUrl(endPointBaseUrl)
        .client(
            OkHttpClientManager.okHttpClient
                .newBuilder()
                .addInterceptor(HttpLoggingInterceptor {
                    Timber.tag("OkHttp").v(it)
                }.setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .addInterceptor(MediaOmsHeaderInterceptor())
                // Resolve to IPv4 addresses only
                .dns(object : Dns {
                    override fun lookup(hostname: String) = Dns.SYSTEM
                        .lookup(hostname)
                        .filterIsInstance(Inet4Address::class.java)
                })
                .build())
        .build()
    return retrofit.create(MediaNetworkService::class.java)
}
