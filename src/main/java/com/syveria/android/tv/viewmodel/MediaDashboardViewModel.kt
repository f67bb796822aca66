/*
 * Loads the media dashboard for one media type when the view model is created and publishes the
 * response through LiveData. If the repository or its flow is null, no request is made and data
 * stays unset.
 */
package com.syveria.android.tv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.response.MediaDataResponse
import com.syveria.android.sdk.network.retrofit.collect

class MediaDashboardViewModel(args: MediaDashboardViewParams) : ViewModel() {

    private val _data = MutableLiveData<MediaDataResponse>()
    val data: LiveData<MediaDataResponse>
        get() = _data

    init {
        // The integer is sent as its decimal string, so mediaType 3 gives the query map {"type":
        // "3"}.
        mediaDashboard(args.mediaType.toString())
    }

    private fun mediaDashboard(type: String) {
        val queryMap = mapOf("type" to type)
        SharedManager.mediaNetworkRepository()?.mediaDashboard(queryMap)?.let { flow ->
            collect(flow) {
                onSuccess {
                    _data.value = it
                }
                onException {
                    // TODO: Handle Exception
                }
            }
        }
    }

    class Factory(private val args: MediaDashboardViewParams) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this type for any requested class, so it is only valid where
            // MediaDashboardViewModel is asked for.
            return MediaDashboardViewModel(args) as T
        }
    }
}
