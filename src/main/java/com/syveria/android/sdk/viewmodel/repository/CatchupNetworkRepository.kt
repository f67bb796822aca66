/*
 * Forwards catch-up requests to an optional CatchupNetworkService. It first copies each query map
 * and adds the signed-in account's created_at and username, read from SharedManager. Each method
 * returns the service's Call converted with toFlow. It returns null instead when the service or
 * the Call it returns is null, so callers must handle a null Flow. No state is kept between calls,
 * and account fields are read again on every request.
 */
package com.syveria.android.sdk.viewmodel.repository

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgChannelCatchup
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.catchup.EpgProgrammeRecordingPlaylist
import com.syveria.android.sdk.catchup.PrimetimeResponse
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.network.retrofit.toFlow
import kotlinx.coroutines.flow.Flow

/**
 * A null service makes every method return null without building a request.
 */
class CatchupNetworkRepository(val service: CatchupNetworkService?) {

    // Adds the signed-in account's creation date and username (null when signed out)
    fun catchParams(request: Map<String, String>): MutableMap<String, String?> {
        // Copying into a map with nullable values lets absent account fields be stored as null
        // without touching the caller's map. Any created_at or username key the caller sent is
        // overwritten here.
        return request.toMutableMap<String, String?>().apply {
            // authAccount is queried once per field, so each value reflects the account at the
            // moment of its own lookup.
            put("created_at", SharedManager.authAccount()?.createdAt)
            put("username", SharedManager.authAccount()?.username)
        }
    }

    suspend fun getChannels(request: Map<String, String>): Flow<APIResponse<List<EpgChannelCatchup>>>? {
        return service?.channels(catchParams(request))?.toFlow()
    }

    suspend fun search(request: Map<String, String>): Flow<APIResponse<List<EpgProgrammeRecording>>>? {
        return service?.search(catchParams(request))?.toFlow()
    }

    suspend fun getChannelsRecordings(request: Map<String, String>): Flow<APIResponse<List<EpgProgrammeRecording>>>? {
        // Goes through the same URL as search; only the caller's query map tells the two apart.
        return service?.recordings(catchParams(request))?.toFlow()
    }

    suspend fun recordingSchedules(request: Map<String, String>): Flow<APIResponse<List<EpgProgrammeRecording>>>? {
        return service?.recordingSchedules(catchParams(request))?.toFlow()
    }

    suspend fun recordingScheduleCreate(request: Map<String, String>): Flow<APIResponse<BaseResponse>>? {
        // The POST carries its data as query parameters, with no request body.
        return service?.recordingScheduleCreate(catchParams(request))?.toFlow()
    }

    suspend fun recordingScheduleDelete(ulid: String, request: Map<String, String>): Flow<APIResponse<BaseResponse>>? {
        return service?.recordingScheduleDelete(ulid, catchParams(request))?.toFlow()
    }

    suspend fun getPrimeTime(request: Map<String, String>): Flow<APIResponse<List<PrimetimeResponse>>>? {
        return service?.getPrimeTime(catchParams(request))?.toFlow()
    }

    suspend fun recordingPlaylist(id: String): Flow<APIResponse<EpgProgrammeRecordingPlaylist>>? {
        // No caller map is taken, so the query holds only the two account fields.
        return service?.recordingPlaylist(id, catchParams(emptyMap()))?.toFlow()
    }
}
