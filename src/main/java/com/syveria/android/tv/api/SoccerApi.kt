/*
 * Wraps three sports fixture endpoints behind callback methods. A Moshi converter that handles
 * Date fields and a fixed header map feed one Retrofit service. Each public method enqueues its
 * call, so the response or failure reaches the given callback asynchronously.
 */
package com.syveria.android.tv.api

import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.network.OkHttpClientManager
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.api.factory.SoccerResponse
import com.squareup.moshi.Moshi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import java.util.Date
import java.util.TimeZone

class SoccerApi(private val baseUrl: String, private val key: String) {

    private val moshi: Moshi = Moshi.Builder()
        .add(Date::class.java, MoshiDateAdapterFactory())
        .build()

    /**
     * Evaluated once when the instance is built, so a later change of language preference or
     * default time zone is not seen until a new SoccerApi is created.
     */
    private val requestHeaders = mapOf(
        "X-Requested-With" to "XMLHttpRequest",
        "User-Agent" to CasApplication.context.properties().playerConfiguration.userAgent,
        "Accept-Language" to StoreKey.PREFS_LANGUAGE_LOCALE.asString(),
        "X-Timezone" to TimeZone.getDefault().id,
        "apikey" to key
    )

    private val factory = MoshiConverterFactory.create(moshi)

    /**
     * Paths that start with a slash resolve against the host of baseUrl, so any path segments in
     * baseUrl are dropped.
     */
    private var service = Retrofit.Builder()
        .addConverterFactory(factory)
        .baseUrl(baseUrl)
        .client(OkHttpClientManager.okHttpClientPlain(requestHeaders).newBuilder().build())
        .build().create(SoccerApi.SoccerApiService::class.java)

    fun banners(callback: Callback<SoccerResponse>) {
        // If the service returns no Call, nothing is enqueued and the callback is never invoked.
        service.banners()?.enqueue(callback)
    }

    fun leagues(callback: Callback<SoccerResponse>) {
        service.leagues()?.enqueue(callback)
    }

    fun events(request: Map<String, String>, callback: Callback<SoccerResponse>) {
        service.events(request)?.enqueue(callback)
    }

    private interface SoccerApiService {
        @GET("/sports/fixture/banners")
        fun banners(): Call<SoccerResponse>?

        @GET("/sports/fixture/leagues")
        fun leagues(): Call<SoccerResponse>?

        @GET("/sports/fixture/events")
        fun events(@QueryMap request: Map<String, String>): Call<SoccerResponse>?
    }
}
