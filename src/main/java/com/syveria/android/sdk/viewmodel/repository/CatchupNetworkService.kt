/*
 * Declares the Retrofit endpoints for catch-up channels, recordings, recording schedules, prime
 * time and recording playlists. Query maps accept nullable values so the account fields added
 * upstream may be absent. Every Call is declared nullable, which the repository handles with ?.
 * chaining.
 */
package com.syveria.android.sdk.viewmodel.repository

import com.syveria.android.sdk.catchup.EpgChannelCatchup
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.catchup.EpgProgrammeRecordingPlaylist
import com.syveria.android.sdk.catchup.PrimetimeResponse
import com.syveria.android.sdk.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CatchupNetworkService {
    /**
     * These paths lack a leading slash, so they resolve under the base URL's path. search and
     * recordings both hit api/v3/recordings and differ only in the query map supplied.
     */
    @GET("api/v3/channels")
    fun channels(@QueryMap request: Map<String, String?>): Call<List<EpgChannelCatchup>>?

    @GET("api/v3/recordings")
    fun search(@QueryMap request: Map<String, String?>): Call<List<EpgProgrammeRecording>>?

    @GET("api/v3/recordings")
    fun recordings(@QueryMap request: Map<String, String?>): Call<List<EpgProgrammeRecording>>?

    @GET("api/v3/recording-schedules")
    fun recordingSchedules(@QueryMap request: Map<String, String?>): Call<List<EpgProgrammeRecording>>?

    @POST("api/v3/recording-schedules")
    fun recordingScheduleCreate(@QueryMap request: Map<String, String?>): Call<BaseResponse>?

    @DELETE("api/v3/recording-schedules/{ulid}")
    fun recordingScheduleDelete(@Path("ulid") ulid: String, @QueryMap request: Map<String, String?>): Call<BaseResponse>?

    @GET("api/v3/primetime")
    fun getPrimeTime(@QueryMap params: Map<String, String?>): Call<List<PrimetimeResponse>>?

    @GET("api/v3/recordings/{id}/playlist")
    fun recordingPlaylist(@Path("id") id: String, @QueryMap params: Map<String, String?>): Call<EpgProgrammeRecordingPlaylist>?
}
