/*
 * Builds a Retrofit client for a media API from the shared OMS configuration and exposes one
 * asynchronous method per endpoint. Construction reads the vodOms apiUrl once; if the
 * configuration, the vod entry or the URL is null, the service stays null and every call method
 * returns without sending anything or invoking its callback. Otherwise requests pass through
 * OkHttp with body-level logging to Timber, 10-second connect and read timeouts, a header
 * interceptor and an IPv4-only resolver. Each wrapper hands its arguments to the matching
 * interface method and enqueues the Call, so results arrive only through the caller's Retrofit
 * callback.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaCastGroupModel
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.MediaOmsHeaderInterceptor
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.FilterResponse
import com.syveria.android.sdk.network.response.MediaDataResponse
import com.syveria.android.sdk.network.response.MediaDetailResponse
import com.syveria.android.sdk.network.response.MediaSearchResponse
import com.squareup.moshi.Moshi
import java.net.Inet4Address
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import timber.log.Timber

class OmsMediaManager {

    /**
     * Stays null unless init finds a complete configuration with a URL; the wrappers reach it only
     * through safe calls, so an unconfigured manager drops requests silently.
     */
    private var service: MediaManagerService? = null

    init {
        // The configuration is read only here, so a later change in SharedManager does not affect
        // an existing instance; a new OmsMediaManager is needed to pick it up.
        SharedManager.safeOmsConfiguration()?.let { mediaOmsConfiguration ->
            mediaOmsConfiguration.vodOms?.let { vodOmsModel ->
                vodOmsModel.apiUrl?.let { url ->
                    val retrofitBuilder = Retrofit.Builder()
                        .addConverterFactory(
                            MoshiConverterFactory.create(
                                Moshi.Builder().add(Date::class.java, MoshiDateAdapterFactory()).build()
                            )
                        ).baseUrl(url)

                    // HEADER INTERCEPTOR
                    val httpClient = OkHttpClient.Builder()
                        .addInterceptor(
                            HttpLoggingInterceptor { msg ->
                                Timber.tag("OkHttp").v(msg)
                            }.setLevel(HttpLoggingInterceptor.Level.BODY)
                        )
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .addInterceptor(MediaOmsHeaderInterceptor())
                        // Resolve to IPv4 addresses only
                        .dns(object : Dns {
                            // Addresses that are not IPv4 are discarded, so a host that resolves
                            // only to IPv6 yields an empty list and the request fails instead of
                            // falling back to IPv6.
                            override fun lookup(hostname: String) = Dns.SYSTEM.lookup(hostname).filter { address ->
                                Inet4Address::class.java.isInstance(address)
                            }
                        })
                        .build()

                    // The custom client must be set before build(); without it Retrofit would use
                    // a default OkHttpClient lacking the logging, timeouts, headers and DNS
                    // filter.
                    retrofitBuilder.client(httpClient)
                    // Retrofit generates the implementation from the interface annotations, so
                    // endpoint paths and parameters are defined only in MediaManagerService below.
                    service = retrofitBuilder.build().create(
                        MediaManagerService::class.java
                    )
                }
            }
        }
    }

    /**
     * Map entries become query parameters; because the genre path already holds cache=true,
     * entries are added after it rather than replacing it.
     */
    fun mediaGenre(request: Map<String, String>, callback: Callback<MediaDataResponse>) {
        service?.mediaGenre(request)?.enqueue(callback)
    }

    fun mediaDashboard(request: Map<String, String>, callback: Callback<MediaDataResponse>) {
        service?.mediaDashboard(request)?.enqueue(callback)
    }

    fun mediaList(request: Map<String, String>, callback: Callback<MediaDataResponse>) {
        service?.mediaList(request)?.enqueue(callback)
    }

    fun mediaSearch(request: Map<String, String>, callback: Callback<MediaSearchResponse>) {
        service?.mediaSearch(request)?.enqueue(callback)
    }

    fun mediaCollection(request: Map<String, String>, callback: Callback<List<MediaCollectionModel>>) {
        service?.mediaCollection(request)?.enqueue(callback)
    }

    fun recommendation(request: Map<String, String>, callback: Callback<MediaDataResponse>) {
        service?.recommendation(request)?.enqueue(callback)
    }

    fun recommendationTop(request: Map<String, String>, callback: Callback<List<MediaDataModel>>) {
        service?.recommendationTop(request)?.enqueue(callback)
    }

    /**
     * The id fills the {id} path segment, and the map supplies the query string.
     */
    fun mediaDetail(id: String, request: Map<String, String>, callback: Callback<MediaDetailResponse>) {
        service?.mediaDetail(id, request)?.enqueue(callback)
    }

    fun castDetail(id: String, request: Map<String, String>, callback: Callback<MediaCastModel>) {
        service?.castDetail(id, request)?.enqueue(callback)
    }

    fun videoPlaylist(id: String, request: Map<String, String>, callback: Callback<MediaDataResponse>) {
        service?.videoPlaylist(id, request)?.enqueue(callback)
    }

    fun mediaPlaylist(id: String, request: Map<String, String>, callback: Callback<MediaDataResponse>) {
        service?.mediaPlaylist(id, request)?.enqueue(callback)
    }

    /**
     * No query map is taken; both identifiers travel only in the path of a bodyless POST.
     */
    fun favoriteToggle(deviceId: String, mediaId: String, callback: Callback<BaseResponse>) {
        service?.favoriteToggle(deviceId, mediaId)?.enqueue(callback)
    }

    fun favoriteMedia(deviceId: String, callback: Callback<BaseResponse>) {
        service?.favoriteMedia(deviceId)?.enqueue(callback)
    }

    /**
     * Sent as a POST with no body, so the play data travels only in the query string built from
     * the map.
     */
    fun videoPlay(id: String, request: Map<String, String>, callback: Callback<BaseResponse>) {
        service?.videoPlay(id, request)?.enqueue(callback)
    }

    fun videoPause(id: String, request: Map<String, String>, callback: Callback<BaseResponse>) {
        service?.videoPause(id, request)?.enqueue(callback)
    }

    /**
     * Like play and pause, progress data goes only through query parameters.
     */
    fun videoProgressUpdate(id: String, request: Map<String, String>, callback: Callback<BaseResponse>) {
        service?.videoProgressUpdate(id, request)?.enqueue(callback)
    }

    /**
     * Takes no request parameters; the endpoint is fixed apart from headers added by the
     * interceptor.
     */
    fun filters(callback: Callback<FilterResponse>) {
        service?.filters()?.enqueue(callback)
    }

    fun castsFiltersStats(callback: Callback<List<MediaCastGroupModel>>) {
        service?.castsFiltersStats()?.enqueue(callback)
    }

    /**
     * Every path starts with "/", which Retrofit resolves against the host of the base URL and not
     * its path: an apiUrl with a path segment such as /base/ still ends up calling /api/v7/filters
     * at the host root.
     */
    interface MediaManagerService {

        /**
         * The fixed cache=true query stays in the URL even when the map is empty.
         */
        @GET("/api/v7/genres?cache=true")
        fun mediaGenre(@QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("/api/v7/media/dashboard")
        fun mediaDashboard(@QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("/api/v7/media/list")
        fun mediaList(@QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("/api/v7/media/search")
        fun mediaSearch(@QueryMap request: Map<String, String>): Call<MediaSearchResponse>

        @GET("/api/v7/media/collections")
        fun mediaCollection(@QueryMap request: Map<String, String>): Call<List<MediaCollectionModel>>

        @GET("/api/v7/media/recommendation")
        fun recommendation(@QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("/api/v7/media/recommendation/top")
        fun recommendationTop(@QueryMap request: Map<String, String>): Call<List<MediaDataModel>>

        @GET("/api/v7/media/{id}/detail")
        fun mediaDetail(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaDetailResponse>

        @GET("/api/v7/cast/{id}")
        fun castDetail(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaCastModel>

        @GET("/api/v7/video/{id}/playlist")
        fun videoPlaylist(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("/api/v7/media/{id}/playlist")
        fun mediaPlaylist(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaDataResponse>

        /**
         * The device id precedes the media id in the path, so swapping the two arguments targets a
         * different resource without any error.
         */
        @POST("/api/v7/media/{device_id}/toggle-favorite/{media_id}")
        fun favoriteToggle(@Path("device_id") deviceId: String, @Path("media_id") mediaId: String): Call<BaseResponse>

        @POST("/api/v7/media/{device_id}/favorites")
        fun favoriteMedia(@Path("device_id") deviceId: String): Call<BaseResponse>

        @POST("/api/v7/video/{id}/play")
        fun videoPlay(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<BaseResponse>

        @POST("/api/v7/video/{id}/pause")
        fun videoPause(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<BaseResponse>

        @POST("/api/v7/video/{id}/progress-update")
        fun videoProgressUpdate(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<BaseResponse>

        @GET("/api/v7/filters")
        fun filters() : Call<FilterResponse>

        /**
         * The group-by=state query is fixed, so callers cannot change the grouping.
         */
        @GET("/api/v7/casts?group-by=state")
        fun castsFiltersStats() : Call<List<MediaCastGroupModel>>
    }
}
