/*
 * Loads the playback data, programme guide and error state for one channel as LiveData, using
 * OmsManager callbacks. fetchChannelDetail requests the channel with refresh set to true and
 * stores either the response in channel or a parsed API error in error. validateSubscription
 * requests the current channel again with refresh set to false and replaces it only when its
 * playback target has changed. The programme guide and the log upload are separate requests.
 * Factory lets a ViewModelProvider build the model with its params.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgramGroup
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.toSegmentation

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChannelViewModel(args: ChannelViewModelParams) : ViewModel() {

    /**
     * Internal, so code in the same module can write error and channel directly, alongside the
     * callbacks here.
     */
    internal val _error: MutableLiveData<NetworkRequestError?> = MutableLiveData()
    val error: LiveData<NetworkRequestError?> = _error

    internal val _channel: MutableLiveData<ChannelPlayResponse?> = MutableLiveData()
    val channel: LiveData<ChannelPlayResponse?> = _channel

    private val _channelProgramGroups: MutableLiveData<List<EpgChannelProgramGroup>> =
        MutableLiveData()
    val channelProgramGroups: LiveData<List<EpgChannelProgramGroup>> = _channelProgramGroups

    /**
     * A fetch starts at construction only when channelId is null and ottChannelId is set; in every
     * other case the caller must call fetchChannelDetail itself.
     */
    init {
        if (args.channelId == null && args.ottChannelId != null) {
            fetchChannelDetail(args.ottChannelId)
        }
    }

    fun currentChannel(): EpgChannel? {
        return channel.value?.data
    }

    /**
     * A transport failure repeats the same request once with retryOnce set to false, so at most
     * two attempts are made; after a second failure nothing is posted to channel or error.
     */
    fun fetchChannelDetail(channelId: String, retryOnce: Boolean = true) {
        val query = mapOf("refresh" to "true")
        OmsManager.channelPlayContent(channelId, query, object : Callback<ChannelPlayResponse> {
            override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
                t.printStackTrace()
                if (retryOnce) {
                    fetchChannelDetail(channelId, false)
                }
            }

            override fun onResponse(
                call: Call<ChannelPlayResponse>,
                response: Response<ChannelPlayResponse>
            ) {
                if (response.isSuccessful) {
                    _channel.value = response.body()
                } else {
                    // An error body that toApiError cannot turn into an error leaves error
                    // unchanged.
                    response.errorBody()?.string()?.let { errorJson ->
                        errorJson.toApiError(response.code())?.let(_error::setValue)
                    }
                }
            }
        })
    }

    fun validateSubscription(channelId: String) {
        // Does nothing until a channel has been loaded; the comparison below reads currentChannel
        // again when the response arrives, not when the request is sent.
        val channel = currentChannel()
        if (channel != null) {
            val query = mapOf("refresh" to "false")
            OmsManager.channelPlayContent(
                channelId,
                query,
                object : Callback<ChannelPlayResponse> {
                    override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
                        t.printStackTrace()
                    }

                    override fun onResponse(
                        call: Call<ChannelPlayResponse>,
                        response: Response<ChannelPlayResponse>
                    ) {
                        // Replace the channel only if its play URL (without query) or deeplink changed
                        if (response.isSuccessful &&
                            (currentChannel()?.channelPlayUrl?.split("?")?.get(0)
                                    != response.body()?.data?.channelPlayUrl?.split("?")
                                ?.get(0) ||
                                    currentChannel()?.deeplinkUrl() != response.body()?.data?.deeplinkUrl())
                        ) {
                            // For example, a stored URL live/a?t=1 and a new URL live/a?t=2 both
                            // reduce to live/a, so with equal deeplinks the channel is kept; two
                            // null URLs also compare equal.
                            _channel.value = response.body()
                        } else {
                            // A successful but unchanged response also lands here; Retrofit gives
                            // no error body for a successful response, so nothing is written.
                            response.errorBody()?.string()?.let { errorJson ->
                                errorJson.toApiError(response.code())?.let(_error::setValue)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Failures and HTTP error responses both give an empty list, because body() is null for an
     * unsuccessful response, so observers always receive a value.
     */
    fun fetchChannelEpgGuide(id: String) {
        OmsManager.channelProgrammeGuide(id, object : Callback<List<EpgChannelProgramGroup>> {
            override fun onFailure(call: Call<List<EpgChannelProgramGroup>>, t: Throwable) {
                _channelProgramGroups.value = emptyList()
            }

            override fun onResponse(
                call: Call<List<EpgChannelProgramGroup>>,
                response: Response<List<EpgChannelProgramGroup>>
            ) {
                _channelProgramGroups.value = response.body().orEmpty()
            }
        })
    }

    fun uploadLogFile(
        map: Map<String, String>,
        file: File,
        callback: SharedCallback<Boolean>
    ) {
        // Sends the file as a multipart part named file under its own file name, together with the
        // given map.
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        OmsManager.logUpload(map, body, object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                t.printStackTrace()
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // The callback receives true on failure and on any response, so the value does not
                // tell the caller whether the upload succeeded.
                callback.onCallback(true)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                callback.onCallback(true)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
    }

    class Factory(private val args: ChannelViewModelParams) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ChannelViewModel with the stored args.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChannelViewModel(args) as T
        }
    }
}
