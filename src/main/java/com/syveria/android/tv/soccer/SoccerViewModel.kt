/*
 * Loads the data for the soccer screen in a fixed chain: banners, then the date strip, then
 * leagues, then events for the selected date. Each step starts the next whether or not its own
 * request succeeded, so one failure does not stop the rest. The API base URL and key come from the
 * "sports" properties when args.type is "sports" and from the soccer properties otherwise. Every
 * LiveData is set with .value, which needs the main thread; Retrofit on Android delivers callbacks
 * there. A generation counter makes sure only the newest events request clears the loading flag.
 */
package com.syveria.android.tv.soccer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.dates
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.getEndOfDay
import com.syveria.android.sdk.utils.getStartOfDay
import com.syveria.android.sdk.utils.isToday
import com.syveria.android.sdk.utils.subDates
import com.syveria.android.sdk.utils.toUtc
import com.syveria.android.tv.api.SoccerApi
import com.syveria.android.tv.api.factory.SoccerResponse
import com.syveria.android.tv.soccer.model.SoccerBannerModel
import com.syveria.android.tv.soccer.model.SoccerDateModel
import com.syveria.android.tv.soccer.model.SoccerEventModel
import com.syveria.android.tv.soccer.model.SoccerLeagueModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Date

@Suppress("UNCHECKED_CAST")
class SoccerViewModel(private val args: SoccerViewModelParams) : ViewModel() {
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _banners = MutableLiveData<List<SoccerBannerModel>>()
    val banners: LiveData<List<SoccerBannerModel>>
        get() = _banners

    private val _dates = MutableLiveData<List<SoccerDateModel>>()
    val dates: LiveData<List<SoccerDateModel>>
        get() = _dates

    private val _leagues = MutableLiveData<List<SoccerLeagueModel>>()
    val leagues: LiveData<List<SoccerLeagueModel>>
        get() = _leagues

    private val _events = MutableLiveData<List<SoccerEventModel>>()
    val events: LiveData<List<SoccerEventModel>>
        get() = _events

    // Identifies the latest events request, so older responses are ignored.
    private var eventsGeneration = 0


    init {
        // Loading stays true through the whole chain until an events response arrives or no date
        // is selected.
        _isLoading.value = true
        fetchSoccerBanners()
    }

    private val baseUrl: String
        get() = if (args.type == "sports")
            SharedManager.local.properties["sports_base_url"].toString()
        else
            SharedManager.local.properties["soccer_base_url"].toString()

    private val key: String
        get() = if (args.type == "sports")
            SharedManager.local.properties["sports_api_key"].toString()
        else
            SharedManager.local.properties["soccer_api_key"].toString()

    /**
     * A new client is built on each call, so it always reads the current properties.
     */
    private fun getSoccerApiInstance() = SoccerApi(baseUrl, key)

    private fun fetchSoccerBanners() {
        getSoccerApiInstance().banners(object : Callback<SoccerResponse> {
            override fun onResponse(
                call: Call<SoccerResponse>,
                response: Response<SoccerResponse>
            ) {
                if (response.isSuccessful) {
                    // A null body gives an empty list. An unsuccessful response leaves the
                    // previous value untouched.
                    _banners.value = response.body()?.banners ?: listOf()
                }
                // Dates, leagues and events load whether or not the banner response succeeded.
                fetchDates()
            }

            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
                t.printStackTrace()
                fetchDates()
            }

        })
    }

    /**
     * Sends the start and end of the selected day, converted to UTC, in epoch seconds (ms / 1000,
     * so 1,700,000,000,000 ms becomes 1,700,000,000). With no selected date, nothing is fetched
     * and loading simply ends.
     */
    private fun fetchSelectedDateEvents() {
        _dates.value?.firstOrNull { it.isSelected }?.let {
            fetchSoccerEvents(
                mapOf(
                    "datestart" to "${getStartOfDay(Date(it.time)).toUtc().time / 1000}",
                    "dateend" to "${getEndOfDay(Date(it.time)).toUtc().time / 1000}"
                )
            )
        } ?: run { _isLoading.value = false }
    }

    private fun fetchSoccerLeagues() {
        getSoccerApiInstance().leagues(object : Callback<SoccerResponse> {
            override fun onResponse(
                call: Call<SoccerResponse>,
                response: Response<SoccerResponse>
            ) {
                if (response.isSuccessful) {
                    val list = (response.body()?.leagues ?: listOf()).toMutableList()
                    // Prepend the "All" filter entry
                    list.add(0, SoccerLeagueModel(null, "All", null, "all").apply { isFilterAll = true })
                    _leagues.value = list
                }
                fetchSelectedDateEvents()

            }

            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
                t.printStackTrace()
                fetchSelectedDateEvents()
            }

        })
    }


    /**
     * Public so the UI can request other ranges. The map must hold "datestart" and "dateend" as
     * epoch-second strings, because both are read with !! and toLong.
     */
    fun fetchSoccerEvents(request: Map<String, String>) {


        Timber.v(
            "FROM: ${
                format(
                    Date(request["datestart"]!!.toLong() * 1000),
                    "yyyy-MM-dd HH:mm:ss"
                )
            }"
        )
        Timber.v(
            "FROM: ${
                format(
                    Date(request["dateend"]!!.toLong() * 1000),
                    "yyyy-MM-dd HH:mm:ss"
                )
            }"
        )

        _isLoading.value = true
        // Each response checks its captured number. If request A gets 1 and request B gets 2, a
        // late reply to A sees 1 != 2 and is dropped, leaving loading and events to B.
        val generation = ++eventsGeneration
        getSoccerApiInstance().events(request, object : Callback<SoccerResponse> {
            override fun onResponse(
                call: Call<SoccerResponse>,
                response: Response<SoccerResponse>
            ) {
                if (generation != eventsGeneration) return
                if (response.isSuccessful)
                    // An unsuccessful response keeps the old events but still clears loading
                    // below.
                    _events.value = response.body()?.games ?: listOf()

                _isLoading.value = false
            }

            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
                t.printStackTrace()
                if (generation != eventsGeneration) return
                _isLoading.value = false
            }

        })
    }

    /**
     * Joins what subDates(now, 14) and dates(now, 28) return, past dates first, and marks each
     * date selected if it falls on today.
     */
    private fun fetchDates() {
        val now = Date()
        val past = subDates(now, 14)
        val future = dates(now, 28)

        val list = past.toMutableList()
        future.forEach { list.add(it) }

        _dates.value = list.map {
            SoccerDateModel(it.time).apply { isSelected = it.isToday() }
        }

        // Called after _dates is set, so fetchSelectedDateEvents can find the selected date once
        // leagues return.
        fetchSoccerLeagues()
    }


    class Factory(private val args: SoccerViewModelParams) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SoccerViewModel(args) as T
        }
    }
}
