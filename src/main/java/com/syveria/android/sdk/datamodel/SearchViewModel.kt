/*
 * Runs a search across several sources each time the search text changes. Local channels, the
 * channel guide, VOD media and catch-up recordings are queried one after another, each started
 * from the previous one's callback. The combined results are published as a SearchDataModel. A
 * generation counter shared with setSearchText lets only the most recent search publish, and
 * isLoading is raised at the start and cleared when that search publishes.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.MediaDataResponse
import com.syveria.android.sdk.network.response.MediaSearchResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.network.retrofit.collect
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchViewModel: ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _searchKeyboardFocus = MutableLiveData<Boolean>()
    val searchKeyboardFocus: LiveData<Boolean> = _searchKeyboardFocus

    private val _searchText = MutableLiveData<String>()
    val searchText: LiveData<String> = _searchText

    private val _data = MutableLiveData<SearchDataModel>()
    val data: LiveData<SearchDataModel> = _data

    private val _mediaResponse = MutableLiveData<MediaDataResponse>()
    val mediaResponse: LiveData<MediaDataResponse> = _mediaResponse

    /**
     * Incremented on every non-empty search, and a finishing chain compares its captured value
     * with this one to tell whether a newer search has begun.
     */
    private var searchGeneration = 0
    /**
     * Each search step reads this when it builds its query, so it is not captured per chain.
     */
    private var activeQuery = ""

    fun setSearchText(search: String) {

        _searchKeyboardFocus.value = true
        _searchText.value = search

        // An empty string updates focus and text only: no request starts, the generation is not
        // advanced and isLoading is left unchanged.
        if (search.isEmpty()) {
            return
        }

        _isLoading.value = true
        val generation = ++searchGeneration
        activeQuery = search

        // Example: typing "ne" then "new" gives generations 1 and 2. When the first chain reaches
        // its last callback, searchGeneration is already 2, so it returns without publishing and
        // isLoading stays true until the second chain publishes.
        searchChannels { channels ->
            searchChannelGuide { epgPrograms ->
                searchMedia { media ->
                    searchRecordings { recordings ->
                        if (generation != searchGeneration) return@searchRecordings
                        // Null channels are filtered out, and missing media sections become empty
                        // lists.
                        _data.value = SearchDataModel(
                            channels = channels.orEmpty().filterNotNull(),
                            movies = media?.movies ?: listOf(),
                            series = media?.series ?: listOf(),
                            casts = media?.casts ?: listOf(),
                            streams = media?.streams ?: listOf(),
                            recordings = recordings,
                            programGuide = epgPrograms)
                        _isLoading.value = false
                    }
                }
            }
        }
    }

    fun searchKeyboardOnFocus(value: Boolean) {
        this._searchKeyboardFocus.value = value
    }

    private fun searchChannels(callback: (channels: List<EpgChannel?>?) -> Unit) {
        // This is a case-insensitive prefix match, and channels with a null name never match. With
        // the query "ne", "News 24" and "NEXT" match but "One News" does not.
        val allChannels = SharedManager.safeChannels().filter {
            it.channelName?.startsWith(activeQuery, ignoreCase = true) == true
        }
        // Keeps at most the first 10 matches, in the order safeChannels returns them.
        callback(allChannels.take(10))
    }

    private fun searchMedia(callback: (media: MediaSearchResponse?) -> Unit) {

        // Without a VOD service the media step yields null, which the caller turns into empty
        // movie, series, cast and stream lists.
        if (!SharedManager.hasVodService()) {
            callback(null)
            return
        }

        val request = mapOf(
            "page" to "1",
            "limit" to "20",
            "q" to activeQuery
        )
        SharedManager.mediaNetworkRepository()?.let {
            collect(it.mediaSearch(request)) {
                onSuccess { response ->
                    callback(response)
                }
                // Failures and exceptions also yield null, so the chain continues.
                onFailure { code, errorBody ->
                    callback(null)
                }
                onException { e ->
                    e.printStackTrace()
                    callback(null)
                }
            }
        }
    }

    private fun searchChannelGuide(callback: (channels: List<EpgChannelProgram>) -> Unit) {
        val params = mapOf(
            "page" to "1",
            "limit" to "20",
            "q" to activeQuery
        )
        OmsManager.channelGuide(params, object : Callback<List<EpgChannelProgram>> {
                override fun onResponse(
                    call: Call<List<EpgChannelProgram>>,
                    response: Response<List<EpgChannelProgram>>
                ) {
                    // An unsuccessful response or a null body gives an empty list, as does a
                    // network failure in onFailure.
                    if (response.isSuccessful) {
                        callback(response.body() ?: listOf())
                    } else {
                        callback(listOf())
                    }
                }
                override fun onFailure(call: Call<List<EpgChannelProgram>>, t: Throwable) {
                    t.printStackTrace()
                    callback(listOf())
                }
            })
    }

    private fun searchRecordings(callback: (media: List<EpgProgrammeRecording>) -> Unit) {

        // Without a catch-up service the step reports an empty list at once.
        if (!SharedManager.hasCatchupService()) {
            callback(emptyList())
            return
        }

        val request = mapOf(
            "page" to "1",
            "limit" to "20",
            "q" to activeQuery
        )
        viewModelScope.launch {
            CatchupNetworkRepository(
                SharedManager.catchEndpoint()
            ).search(request)
                ?.catch {
                    it.printStackTrace()
                    callback(emptyList())
                }?.collect {
                    // The callback runs for every emitted response; only Success carries
                    // recordings, and every other state reports an empty list.
                    when (it) {
                        is APIResponse.Success -> callback(it.data)
                        is APIResponse.Exception -> callback(emptyList())
                        is APIResponse.Failure -> callback(emptyList())
                        is APIResponse.Loading -> callback(emptyList())
                    }
                }
        }
    }
}
