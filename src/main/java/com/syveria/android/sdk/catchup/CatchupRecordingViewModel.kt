/*
 * Loads catch-up recording data through CatchupNetworkRepository and exposes it as LiveData. The
 * constructor's type decides which load starts at creation: the scheduled-recordings list or the
 * primetime list. Each request runs in viewModelScope, collects the repository flow and posts each
 * emitted APIResponse to its LiveData. A flow exception is converted and posted to the shared
 * error LiveData instead. Cancelling a schedule reloads the schedule list and notifies the caller
 * only on success.
 */
package com.syveria.android.sdk.catchup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class CatchupRecordingViewModel(private val type: CatchupRecordingType) : ViewModel() {

    private val _recordingsResponse = MutableLiveData<APIResponse<List<EpgProgrammeRecording>>>()
    val recordingsResponse: LiveData<APIResponse<List<EpgProgrammeRecording>>> get() = _recordingsResponse

    private val _primetime = MutableLiveData<APIResponse<List<PrimetimeResponse>>>()
    val primetime: LiveData<APIResponse<List<PrimetimeResponse>>> get() = _primetime

    private val _error = MutableLiveData<NetworkRequestError>()
    val error: LiveData<NetworkRequestError> get() = _error

    /**
     * Any other type starts no load, so callers must fetch explicitly.
     */
    init {
        if (type == CatchupRecordingType.SCHEDULE) {
            fetchRecordingSchedule()
        } else if (type == CatchupRecordingType.PRIMETIME) {
            fetchPrimetime()
        }
    }

    fun fetchRecordingSchedule() {
        viewModelScope.launch {
            // Only recordings whose status is "scheduled" are requested.
            val param = mutableMapOf("status" to "scheduled").toMap()
            // If the repository returns null, the safe calls skip collection and nothing is
            // posted.
            CatchupNetworkRepository(SharedManager.catchEndpoint()).recordingSchedules(param)
                ?.catch { e ->
                    e.printStackTrace()
                    // An exception thrown upstream is posted here, and collection then ends.
                    _error.value = e.toApiError()
                }
                ?.collect {
                    _recordingsResponse.value = it
                }
        }
    }

    fun fetchPrimetime() {
        viewModelScope.launch {
            // The request is sent with limit set to 12.
            CatchupNetworkRepository(SharedManager.catchEndpoint()).getPrimeTime(mutableMapOf("limit" to "12").toMap())
                ?.catch {
                    it.printStackTrace()
                    _error.value = it.toApiError()
                }
                ?.collect {
                    _primetime.value = it
                }
        }
    }

    fun cancelRecordingSchedule(
        ulid: String,
        callback: SharedCallback<BaseResponse>
    ) {
        viewModelScope.launch {
            val param = mutableMapOf<String, String>()
            CatchupNetworkRepository(SharedManager.catchEndpoint())
                .recordingScheduleDelete(ulid, param.toMap())
                ?.catch { e ->
                    e.printStackTrace()
                    _error.value = e.toApiError()
                }
                ?.collect {
                    // Non-success responses are dropped: neither the callback nor the error
                    // LiveData is invoked.
                    if (it is APIResponse.Success) {
                        // The reload launches its own coroutine, so the callback usually runs
                        // before the refreshed list arrives.
                        fetchRecordingSchedule()
                        callback.onCallback(it.data)
                    }
                }
        }
    }

    class Factory(private val type: CatchupRecordingType) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast ignores modelClass, so this view model is returned whatever class is
            // requested.
            return CatchupRecordingViewModel(type) as T
        }
    }
}
