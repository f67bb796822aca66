/*
 * Declares the Retrofit endpoints for media collections, dashboard, listing, search, detail,
 * casts, playlists, recommendations, favourites, video playback events and photos. Every method is
 * a suspend function that returns the parsed body directly. A non-success HTTP status or a parse
 * failure is therefore thrown from the call, not wrapped in a result. Callers must catch these
 * exceptions themselves, unlike the Call-based services, whose repositories convert calls with
 * toFlow.
 */
package com.syveria.android.sdk.viewmodel.repository

import com.syveria.android.sdk.model.MediaCastGroupModel
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.FilterResponse
import com.syveria.android.sdk.network.response.MediaDataResponse
import com.syveria.android.sdk.network.response.MediaDetailResponse
import com.syveria.android.sdk.network.response.MediaSearchResponse
import com.syveria.android.sdk.network.response.PhotoResponse
import com.syveria.android.sdk.network.response.PhotoViewResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface MediaNetworkService {
    /**
     * Relative path, resolved under the base URL's path, unlike the slash-prefixed absolute paths
     * used by every other endpoint here.
     */
    @GET("api/hello")
    suspend fun hello(@QueryMap request: Map<String, String>): BaseResponse

    @GET("/api/v8/media/collections")
    suspend fun mediaCollection(@QueryMap request: Map<String, String>): List<MediaCollectionModel>

    /**
     * Served from the v7 API while most reads here use v8.
     */
    @GET("/api/v7/media/dashboard")
    suspend fun mediaDashboard(@QueryMap request: Map<String, String>): MediaDataResponse

    @GET("/api/v8/filters")
    suspend fun filters(@QueryMap request: Map<String, String>): FilterResponse

    /**
     * Parsed as MediaDataResponse, whereas CasOmsNetworkService parses the same path as a list of
     * MediaGenre.
     */
    @GET("/api/v8/genres")
    suspend fun genres(@QueryMap request: Map<String, String>): MediaDataResponse

    @GET("/api/v8/media/list")
    suspend fun mediaList(@QueryMap request: Map<String, String>): MediaDataResponse

    @GET("/api/v8/media/search")
    suspend fun mediaSearch(@QueryMap request: Map<String, String>): MediaSearchResponse

    @GET("/api/v8/media/{id}/detail")
    suspend fun mediaDetail(@Path("id") id: String, @QueryMap request: Map<String, String>): MediaDetailResponse

    @GET("/api/v8/cast/{id}")
    suspend fun castDetail(@Path("id") id: String, @QueryMap request: Map<String, String>): MediaCastModel

    @GET("/api/v8/casts")
    suspend fun casts(@QueryMap request: Map<String, String>): List<MediaCastGroupModel>

    /**
     * Media and video playlists use separate paths but parse into the same MediaDataResponse type.
     */
    @GET("/api/v8/media/{id}/playlist")
    suspend fun mediaPlaylist(@Path("id") id: String, @QueryMap request: Map<String, String>): MediaDataResponse

    @GET("/api/v8/video/{id}/playlist")
    suspend fun videoPlaylist(@Path("id") id: String, @QueryMap request: Map<String, String>): MediaDataResponse

    @GET("/api/v8/media/recommendation")
    suspend fun recommendation(@QueryMap request: Map<String, String>): MediaDataResponse

    /**
     * Both ids go into the URL as path segments and no query map is sent; the server decides the
     * new favourite state.
     */
    @POST("/api/v7/media/{device_id}/toggle-favorite/{media_id}")
    suspend fun favoriteToggle(
        @Path("device_id") deviceId: String,
        @Path("media_id") mediaId: String
    ): BaseResponse

    /**
     * Play, pause and progress-update are POSTs whose data travels as query parameters rather than
     * a body.
     */
    @POST("/api/v7/video/{id}/play")
    suspend fun videoPlay(@Path("id") id: String, @QueryMap request: Map<String, String>): BaseResponse

    @POST("/api/v7/video/{id}/pause")
    suspend fun videoPause(@Path("id") id: String, @QueryMap request: Map<String, String>): BaseResponse

    /**
     * Sent repeatedly during playback; the caller supplies position data in the query map.
     */
    @POST("/api/v7/video/{id}/progress-update")
    suspend fun videoProgressUpdate(@Path("id") id: String, @QueryMap request: Map<String, String>): BaseResponse

    @GET("/api/v8/photos")
    suspend fun photos(@QueryMap request: Map<String, String>): PhotoResponse

    /**
     * Takes its selection entirely from the query map, since no id appears in the path.
     */
    @GET("/api/v8/photos/view")
    suspend fun photoView(@QueryMap request: Map<String, String>): PhotoViewResponse
}
