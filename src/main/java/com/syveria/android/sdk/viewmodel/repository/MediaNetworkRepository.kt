/*
 * Exposes the service's media, cast, photo, favorite and playback endpoints as Flows. Each method
 * passes its service call, unchanged, as a block to suspendApiCall and returns the Flow of
 * APIResponse built from it. The repository keeps no state beyond the service and does not rewrite
 * arguments or results, so any wrapping or error mapping comes from suspendApiCall.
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
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.network.retrofit.suspendApiCall
import kotlinx.coroutines.flow.Flow

/**
 * service is public, so callers can also reach the raw service calls without the APIResponse
 * wrapping applied here.
 */
class MediaNetworkRepository(val service: MediaNetworkService) {

    /**
     * The service call sits inside the lambda, so it runs only when suspendApiCall invokes the
     * block, not when hello itself is called; the same holds for every method below.
     */
    fun hello(request: Map<String, String>): Flow<APIResponse<BaseResponse>> =
        suspendApiCall { service.hello(request) }

    fun filters(request: Map<String, String>): Flow<APIResponse<FilterResponse>> =
        suspendApiCall { service.filters(request) }

    fun genres(request: Map<String, String>): Flow<APIResponse<MediaDataResponse>> =
        suspendApiCall { service.genres(request) }

    fun mediaDashboard(request: Map<String, String>): Flow<APIResponse<MediaDataResponse>> =
        suspendApiCall { service.mediaDashboard(request) }

    /**
     * Unlike most endpoints here, the payload type is a plain list rather than a response class,
     * so callers receive the groups directly inside the APIResponse.
     */
    fun casts(request: Map<String, String>): Flow<APIResponse<List<MediaCastGroupModel>>> =
        suspendApiCall { service.casts(request) }

    fun recommendation(request: Map<String, String>): Flow<APIResponse<MediaDataResponse>> =
        suspendApiCall { service.recommendation(request) }

    fun mediaCollection(request: Map<String, String>): Flow<APIResponse<List<MediaCollectionModel>>> =
        suspendApiCall { service.mediaCollection(request) }

    fun mediaList(request: Map<String, String>): Flow<APIResponse<MediaDataResponse>> =
        suspendApiCall { service.mediaList(request) }

    fun mediaSearch(request: Map<String, String>): Flow<APIResponse<MediaSearchResponse>> =
        suspendApiCall { service.mediaSearch(request) }

    /**
     * From here on, the id travels as its own argument to the service beside the request map,
     * rather than inside the map.
     */
    fun mediaDetail(id: String, request: Map<String, String>): Flow<APIResponse<MediaDetailResponse>> =
        suspendApiCall { service.mediaDetail(id, request) }

    fun mediaPlaylist(id: String, request: Map<String, String>): Flow<APIResponse<MediaDataResponse>> =
        suspendApiCall { service.mediaPlaylist(id, request) }

    fun videoPlaylist(id: String, request: Map<String, String>): Flow<APIResponse<MediaDataResponse>> =
        suspendApiCall { service.videoPlaylist(id, request) }

    /**
     * The play, pause and progress calls all yield a BaseResponse, the same type as hello.
     */
    fun videoPlay(id: String, request: Map<String, String>): Flow<APIResponse<BaseResponse>> =
        suspendApiCall { service.videoPlay(id, request) }

    fun videoPause(id: String, request: Map<String, String>): Flow<APIResponse<BaseResponse>> =
        suspendApiCall { service.videoPause(id, request) }

    fun videoProgressUpdate(id: String, request: Map<String, String>): Flow<APIResponse<BaseResponse>> =
        suspendApiCall { service.videoProgressUpdate(id, request) }

    fun castDetail(id: String, request: Map<String, String>): Flow<APIResponse<MediaCastModel>> =
        suspendApiCall { service.castDetail(id, request) }

    /**
     * This is the only call that takes no request map; only the two ids reach the service.
     */
    fun favoriteToggle(deviceId: String, mediaId: String): Flow<APIResponse<BaseResponse>> =
        suspendApiCall { service.favoriteToggle(deviceId, mediaId) }

    fun photos(request: Map<String, String>): Flow<APIResponse<PhotoResponse>> =
        suspendApiCall { service.photos(request) }

    fun photoView(request: Map<String, String>): Flow<APIResponse<PhotoViewResponse>> =
        suspendApiCall { service.photoView(request) }
}
