package com.syveria.android.sdk.network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The app's one OkHttp client. Callers copy it with newBuilder() to add their own interceptors,
 * so every copy shares its connection pool and dispatcher.
 */
object OkHttpClientManager {

    @get:JvmName("sharedOkHttpClient")
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun getOkHttpClient(): OkHttpClient = okHttpClient

    /**
     * A copy that sends [headers] with every request, for servers outside the OMS.
     */
    fun okHttpClientPlain(headers: Map<String, String>): OkHttpClient = okHttpClient.newBuilder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            headers.forEach { (name, value) -> request.header(name, value) }
            chain.proceed(request.build())
        }
        .build()
}
