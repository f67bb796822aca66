/*
 * Holds the soccer screen's state as LiveData and fills it through a chain of request callbacks
 * started from init. Each step calls the next one from both its success and its failure path. A
 * failed step leaves its own LiveData unchanged but never stops the chain. fetchSoccerEvents is
 * public so the screen can ask for other date ranges. A counter makes sure only the newest events
 * request updates events and isLoading.
 */
package com.syveria.android.tv.presentation.soccer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.utils.dates
import com.syveria.android.sdk.utils.getEndOfDay
import com.syveria.android.sdk.utils.getStartOfDay
import com.syveria.android.sdk.utils.isToday
import com.syveria.android.sdk.utils.subDates
import com.syveria.android.sdk.utils.toUtc
import com.syveria.android.tv.api.SoccerApi
import com.syveria.android.tv.api.factory.SoccerResponse
import com.syveria.android.tv.presentation.soccer.model.SoccerBannerModel
import com.syveria.android.tv.presentation.soccer.model.SoccerDateModel
import com.syveria.android.tv.presentation.soccer.model.SoccerEventModel
import com.syveria.android.tv.presentation.soccer.model.SoccerLeagueModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

/**
 * Loads in a fixed chain: banners, then dates, then leagues, then today's events. Only
 * fetchSoccerEvents sets isLoading back to false, once its latest request has answered.
 */
class SoccerViewModel : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _banners = MutableLiveData<List<SoccerBannerModel>>()
    val banners: LiveData<List<SoccerBannerModel>> = _banners

    private val _dates = MutableLiveData<List<SoccerDateModel>>()
    val dates: LiveData<List<SoccerDateModel>> = _dates

    private val _leagues = MutableLiveData<List<SoccerLeagueModel>>()
    val leagues: LiveData<List<SoccerLeagueModel>> = _leagues

    private val _events = MutableLiveData<List<SoccerEventModel>>()
    val events: LiveData<List<SoccerEventModel>> = _events

    /**
     * Incremented by each events request, and each callback compares its own id against it. For
     * example, if request 1 answers after request 2 has started, 1 is dropped, and isLoading stays
     * true until request 2 answers.
     */
    private var eventsRequestId = 0

    init {
        // Set before the chain starts. Banners, dates and leagues never clear it, so it stays true
        // until the first events answer.
        _isLoading.value = true
        fetchSoccerBanners()
    }

    private fun fetchSoccerBanners() {
        val soccerApi = SoccerApi()
        soccerApi.banners(object : Callback<SoccerResponse> {
            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
               t.printStackTrace()
                fetchDates()
            }

            override fun onResponse(
                call: Call<SoccerResponse>,
                response: Response<SoccerResponse>
            ) {
                if (response.isSuccessful) {
                    // A null body gives an empty list. An unsuccessful response leaves banners
                    // unset.
                    _banners.value = response.body()?.banners ?: emptyList()
                }
                // Dates and every later step load whether or not the banner request succeeded.
                fetchDates()
            }
        })
    }

    private fun fetchSoccerLeagues() {
        val soccerApi = SoccerApi()
        soccerApi.leagues(object : Callback<SoccerResponse> {
            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
                t.printStackTrace()
                fetchTodayEvents()
            }

            override fun onResponse(
                call: Call<SoccerResponse>,
                response: Response<SoccerResponse>
            ) {
                // Today's events are requested whether or not this request succeeded.
                if (response.isSuccessful) {
                    val items: MutableList<SoccerLeagueModel> =
                        response.body()?.leagues?.toMutableList() ?: mutableListOf()
                    // Leading entry that shows events of every league
                    val allFilter = SoccerLeagueModel(null, "All", null, "all")
                    allFilter.isFilterAll = true
                    // Inserted at index 0 so the all-leagues entry is the first row. If the
                    // request fails, leagues stays unset and no such entry exists.
                    items.add(0, allFilter)
                    _leagues.value = items
                }
                fetchTodayEvents()
            }
        })
    }

    private fun fetchTodayEvents() {
        // Today's range in UTC, as Unix seconds
        fetchSoccerEvents(
            mapOf(
                "datestart" to
                        (Date().toUtc().getStartOfDay().time / 1000).toString(),
                "dateend" to (Date().toUtc().getEndOfDay().time / 1000).toString(),
            )
        )
    }

    fun fetchSoccerEvents(request: Map<String, String>) {
        _isLoading.value = true
        // The pre-increment makes the captured id equal to the counter right after this call, so
        // this request counts as current until the next call.
        val requestId = ++eventsRequestId
        val soccerApi = SoccerApi()
        soccerApi.events(request, object : Callback<SoccerResponse> {
            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
               t.printStackTrace()
                // A superseded request returns here and leaves isLoading to the newer request.
                if (requestId != eventsRequestId) return
                _isLoading.value = false
            }

            override fun onResponse(
                call: Call<SoccerResponse>,
                response: Response<SoccerResponse>
            ) {
                if (requestId != eventsRequestId) return
                if (response.isSuccessful) {
                    // A null body gives an empty list.
                    _events.value = response.body()?.games ?: emptyList()
                }
                // Loading ends even when the response is unsuccessful, and the previous events
                // stay in place.
                _isLoading.value = false
            }
        })
    }

    private fun fetchDates() {
        // The entries from subDates come first, followed by those from dates, both counted from
        // the current moment.
        val list: MutableList<Date> = subDates(Date(), daysNumber = 14).toMutableList()
        dates(Date(), daysNumber = 28).forEach { list.add(it) }
        _dates.value = list.map {
            val date = SoccerDateModel(date = it)
            // The entries for which isToday holds start out selected.
            date.isSelected = isToday(it)
            date
        }
        // The dates are built without any request, so leagues are requested right after they are
        // published.
        fetchSoccerLeagues()
    }
}
