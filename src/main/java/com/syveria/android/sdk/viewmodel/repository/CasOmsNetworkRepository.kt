/*
 * Wraps each CasOmsNetworkService endpoint so the Retrofit Call it returns is converted with
 * toFlow into a Flow of APIResponse. The repository passes ids and query maps through unchanged
 * and adds no parameters of its own. Its only state is the service it holds, so no call order is
 * needed.
 */
package com.syveria.android.sdk.viewmodel.repository

import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.EpgChannelProgramGroup
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.network.response.FilterResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.network.retrofit.toFlow
import kotlinx.coroutines.flow.Flow

class CasOmsNetworkRepository(val service: CasOmsNetworkService) {
    suspend fun hello(request: Map<String, String>): Flow<APIResponse<BaseResponse>> =
        service.hello(request).toFlow()

    suspend fun channelPlay(id: String, request: Map<String, String>): Flow<APIResponse<ChannelPlayResponse>> =
        service.channelPlay(id, request).toFlow()

    /**
     * Uses the same URL as channelProgrammeGuideList but sends no query map, and the response is
     * parsed as grouped programmes rather than a flat list.
     */
    suspend fun channelProgrammeGuide(id: String): Flow<APIResponse<List<EpgChannelProgramGroup>>> =
        service.channelProgrammeGuide(id).toFlow()

    suspend fun channelProgrammeGuideList(id: String, request: Map<String, String>): Flow<APIResponse<List<EpgChannelProgram>>> =
        service.channelProgrammeGuideList(id, request).toFlow()

    suspend fun filters(request: Map<String, String>): Flow<APIResponse<FilterResponse>> =
        service.filters(request).toFlow()

    suspend fun genres(request: Map<String, String>): Flow<APIResponse<List<MediaGenre>>> =
        service.genres(request).toFlow()
}
