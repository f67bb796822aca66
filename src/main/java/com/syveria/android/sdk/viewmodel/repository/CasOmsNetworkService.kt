/*
 * Declares the Retrofit endpoints for hello, channel playback, programme guides, filters and
 * genres. Each returns a Call, so a request is made only when the caller executes or enqueues it.
 */
package com.syveria.android.sdk.viewmodel.repository

import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.EpgChannelProgramGroup
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.network.response.FilterResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CasOmsNetworkService {
    /**
     * Without a leading slash this path resolves under the base URL's path, while the
     * slash-prefixed paths below replace that path.
     */
    @GET("api/hello")
    fun hello(@QueryMap request: Map<String, String>): Call<BaseResponse>

    @GET("/api/v8/channel/{id}/playback")
    fun channelPlay(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<ChannelPlayResponse>

    @GET("/api/v8/channel/{id}/programme-guide")
    fun channelProgrammeGuide(@Path("id") id: String): Call<List<EpgChannelProgramGroup>>

    /**
     * Shares its URL with channelProgrammeGuide; the two differ only in the query map and the type
     * the converter must parse.
     */
    @GET("/api/v8/channel/{id}/programme-guide")
    fun channelProgrammeGuideList(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<List<EpgChannelProgram>>

    @GET("/api/v8/filters")
    fun filters(@QueryMap request: Map<String, String>): Call<FilterResponse>

    @GET("/api/v8/genres")
    fun genres(@QueryMap request: Map<String, String>): Call<List<MediaGenre>>
}
