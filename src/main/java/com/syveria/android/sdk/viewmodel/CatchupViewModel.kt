/*
 * Loads catch-up TV data through the repository held in the constructor parameters, and exposes
 * each result as read-only LiveData backed by a private mutable one. Construction starts at most
 * one first load based on the parameters, and the public fetch methods can be called again later
 * to reload. Repository flows are collected in viewModelScope, so collection stops when the
 * ViewModel is cleared. URL signing goes through OmsManager with a Retrofit callback: a signed
 * response goes to the caller's callback, and failures go to the error LiveData.
 */
package com.syveria.android.sdk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syveria.android.sdk.catchup.EpgChannelCatchup
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.catchup.EpgProgrammeRecordingPlaylist
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.SignUrlResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CatchupViewModel(
    private val args: CatchupViewModelParams
) : ViewModel() {

    private val _channelsResponseData =
        MutableLiveData<APIResponse<List<EpgChannelCatchup>>?>()
    val channelsResponseData: LiveData<APIResponse<List<EpgChannelCatchup>>?> =
        _channelsResponseData

    private val _recordingList =
        MutableLiveData<APIResponse<List<EpgProgrammeRecording?>?>?>()
    val recordingList: LiveData<APIResponse<List<EpgProgrammeRecording?>?>?> =
        _recordingList

    private val _playlist =
        MutableLiveData<APIResponse<EpgProgrammeRecordingPlaylist?>?>()
    val playlist: LiveData<APIResponse<EpgProgrammeRecordingPlaylist?>?> =
        _playlist

    private val _error = MutableLiveData<NetworkRequestError?>()
    val error: LiveData<NetworkRequestError?> = _error

    init {
        // The first true branch wins, in this order. With both initWithChannels and callLetters
        // set, only the unfiltered channel list loads and no recordings are fetched. If no branch
        // matches, nothing loads until a fetch method is called.
        when {
            args.initWithChannels ->
                fetchChannels(emptyMap())

            args.initWithChannelsRecordings -> {
                // Asks for page 1 with 12 entries per page, with every value passed as a string.
                val params = mapOf(
                    "recordings" to "true",
                    "page" to "1",
                    "limit" to "12"
                )
                fetchChannels(params)
            }

            args.callLetters != null ->
                fetchRecordings()

            args.recordingId != null ->
                fetchRecordingPlaylist(args.recordingId)
        }
    }

    fun fetchRecordingPlaylist(recordingId: Long) {
        viewModelScope.launch {
            // Without a repository the coroutine ends quietly and the LiveData keeps whatever
            // value it already holds.
            val repo = args.repository ?: return@launch

            repo.recordingPlaylist(
                recordingId.toString()
            )
                ?.catch { it.printStackTrace() }
                ?.collect { _playlist.value = it }
        }
    }

    fun fetchChannels(request: Map<String, String>) {
        viewModelScope.launch {
            val repo = args.repository ?: return@launch

            repo.getChannels(request)
                ?.catch { it.printStackTrace() }
                ?.collect { _channelsResponseData.value = it }
        }
    }

    private fun fetchRecordings() {
        viewModelScope.launch {
            val repo = args.repository ?: return@launch
            // orEmpty would send an empty string for a null callLetters, but the init block calls
            // this only when callLetters is set.
            val map = mapOf("call_letters" to args.callLetters.orEmpty())

            repo.getChannelsRecordings(map)
                ?.catch { it.printStackTrace() }
                ?.collect { _recordingList.value = it }
        }
    }

    fun mediaUrlSignature(
        url: String,
        callback: SharedCallback<SignUrlResponse>
    ) {
        val params = mapOf(
            "input_url" to url,
            "type" to "CATCHUP"
        )

        OmsManager.mediaUrlSignature(params, object : Callback<SignUrlResponse> {
            override fun onResponse(
                call: Call<SignUrlResponse>,
                response: Response<SignUrlResponse>
            ) {
                if (response.isSuccessful) {
                    // A successful response with a null body invokes nothing, so the caller's
                    // callback is skipped.
                    response.body()?.let(callback::onCallback)
                } else {
                    // A non-2xx response becomes an API error built with its HTTP code. With no
                    // error body, null is posted to _error.
                    val error = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                    _error.value = error
                }
            }

            override fun onFailure(call: Call<SignUrlResponse>, t: Throwable) {
                // Failures with no HTTP response are wrapped around the throwable itself.
                _error.value = NetworkRequestError(t)
            }
        })
    }

    fun fetchPrimetime() {
    }

    class Factory(
        private val args: CatchupViewModelParams
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is never checked, so every request gets a CatchupViewModel, and a mismatched
         * type fails only when the caller uses the result as that type.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CatchupViewModel(args) as T
        }
    }
}
