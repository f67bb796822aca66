/*
 * Builds the rows of a TV home screen from ads, VOD collections, app menu entries, locally stored
 * channel lists, bundled asset files and catch-up recordings. The init block chains the loaders
 * through callbacks, so each one starts only after the previous one reports back: ads, then VOD
 * collections, then apps, then the synchronous channel and asset rows, and last the prime-time
 * recordings. When the recordings arrive, the collected rows go to items and loaded becomes true,
 * while banners is filled separately by the ad loader. Factory hands the params to the constructor
 * so the view model can be created with arguments.
 */
package com.syveria.android.tv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.PrimetimeResponse
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaProduction
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.network.OmsAdsManager
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.network.retrofit.collect
import com.syveria.android.sdk.repo.EpgRepository
import com.syveria.android.sdk.utils.AssetsUtil
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.toUtc
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository
import com.syveria.android.tv.api.models.HeaderModel
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.resources.R

import java.lang.reflect.Type
import java.util.Date

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * args supplies the resources used to look up localized row titles and is kept for the view
 * model's lifetime.
 */
class HomeDataViewModel(
    private val args: HomeDataViewModelParams
) : ViewModel() {

    /**
     * Holds an empty list when there are no ads, and can hold null when a successful ad response
     * has no body.
     */
    private val _banners = MutableLiveData<List<AdDataModel>?>()
    val banners: LiveData<List<AdDataModel>?> get() = _banners

    /**
     * Ordered home rows, written once at the end of the init chain; until then it has no value.
     */
    private val _items = MutableLiveData<List<ListModel>?>()
    val items: LiveData<List<ListModel>?> get() = _items

    /**
     * Only ever set to true, right after items, so it can end a loading state.
     */
    private val _loaded = MutableLiveData<Boolean>()
    val loaded: LiveData<Boolean> get() = _loaded

    /**
     * Row order follows the order of the steps below: header, apps, recommended channels, favorite
     * channels, studios, local channels, recordings, then collections.
     */
    init {
        // The Boolean passed to this callback is ignored; every path in loadAds passes true.
        loadAds {
            Timber.v("Ads finished.")
            // collection is null when the VOD service is missing or the request fails; the safe
            // calls below then leave out the header and every collection row.
            homeMovieCollection { collection ->
                Timber.v("VOD finished.")
                // apps arrives already filtered to home IPTV entries and sorted by priority.
                homeApplications { apps ->
                    Timber.v("APP finished.")

                    val list = mutableListOf<ListModel>()

                    // The header carousel comes only from the first collection whose slug is
                    // "trending" and whose list is non-empty; if there is none, headers is empty
                    // and no header row is added.
                    val headers = collection
                        ?.firstOrNull { it.list.isNotEmpty() && it.slug == "trending" }
                        ?.list?.map {
                            // seasonCount falls back to 0 when seasonsCount is null, and format is
                            // always the literal "HD".
                            HeaderModel(
                                title = it.titleLocation,
                                description = it.descriptionLocation,
                                imageUrl = it.backdropPath,
                                media = it,
                                rating = it.voteAverage,
                                seasonCount = it.seasonsCount?.toInt() ?: 0,
                                format = "HD",
                                contentRating = it.publicContentRating(),
                                year = it.year
                            )
                        } ?: emptyList()

                    // Each row is appended only when it has entries, so the final list has no
                    // empty header or app rows.
                    if (headers.isNotEmpty()) {
                        list.add(
                            ListModel(
                                "media-header",
                                "media-header",
                                null,
                                null,
                                null,
                                headers.toMutableList(),
                                false,
                                false
                            )
                        )
                    }

                    // The app row title is the literal "Apps", unlike the resource-backed titles
                    // of the channel rows.
                    if (apps.isNotEmpty()) {
                        list.add(
                            ListModel(
                                "applications",
                                "Apps",
                                null,
                                null,
                                null,
                                apps.toMutableList(),
                                false,
                                false
                            )
                        )
                    }

                    // Channel Recommendation Blocks
                    val repo = EpgRepository()
                    // These repository results are read directly, without a callback; takeIf turns
                    // an empty list into null, so no row is added. Both channel rows use the key
                    // "channels" and differ only in their titles.
                    repo
                        .channelRecommendations()
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            list.add(
                                ListModel(
                                    "channels",
                                    args.resources.getString(R.string.home_recommended_channels),
                                    null,
                                    null,
                                    null,
                                    it.toMutableList(),
                                    false,
                                    false
                                )
                            )
                        }

                    // Channel Favorite Blocks
                    repo
                        .channelFavorites()
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            list.add(
                                ListModel(
                                    "channels",
                                    args.resources.getString(R.string.home_favorites_channels),
                                    null,
                                    null,
                                    null,
                                    it.toMutableList(),
                                    false,
                                    false
                                )
                            )
                        }
                    // Lists the asset root; assets.list can return null, and the == true
                    // comparison treats that the same as a missing file, so the studio row is
                    // skipped.
                    if (CasApplication.context.assets.list("")?.contains("vod_studios.json") == true) {
                        val studiosJson = AssetsUtil().readJsonFromAsset(
                            CasApplication.context,
                            "vod_studios.json"
                        )
                        // A null read result skips the row.
                        if (studiosJson != null) {
                            val gson = Gson()
                            // The TypeToken keeps the generic element type, so Gson builds
                            // MediaProduction elements instead of untyped maps.
                            val type: Type =
                                object : TypeToken<List<MediaProduction>>() {}.type
                            val obj: List<MediaProduction> = gson.fromJson(studiosJson, type)
                            Timber.v("Studios : $obj")

                            // Unlike the channel rows, this row is added without checking that the
                            // parsed list has entries.
                            list.add(
                                ListModel(
                                    "media-studio",
                                    args.resources.getString(R.string.home_studios),
                                    null,
                                    null,
                                    null,
                                    obj.toMutableList(),
                                    false,
                                    false
                                )
                            )

                        }
                    }

                    // Same asset pattern as the studios block, with a literal title instead of a
                    // resource string.
                    if (CasApplication.context.assets.list("")?.contains("channels.json") == true) {
                        val channelsJson = AssetsUtil().readJsonFromAsset(
                            CasApplication.context,
                            "channels.json"
                        )
                        if (channelsJson != null) {
                            val gson = Gson()
                            val type: Type = object : TypeToken<List<EpgChannel>>() {}.type
                            val obj: List<EpgChannel> =
                                gson.fromJson(channelsJson, type)
                            Timber.v("Local Channels : $obj")

                            list.add(
                                ListModel(
                                    "local-channels",
                                    "Free to Air Channels",
                                    null,
                                    null,
                                    null,
                                    obj.toMutableList(),
                                    false,
                                    false
                                )
                            )

                        }
                    }
// Catch Up Blocks

                    primetimeRecordings { primetimes ->
                        primetimes.filter {
                            (it.recordings ?: emptyList()).isNotEmpty()
                        }.forEach {
                            // One row per prime-time response that has recordings; a response with
                            // a null title gets the catchup_recording string.
                            list.add(
                                ListModel(
                                    "recordings",
                                    it.title
                                        ?: args.resources.getString(R.string.catchup_recording),
                                    null,
                                    null,
                                    null,
                                    (it.recordings ?: emptyList()).toMutableList(),
                                    false,
                                    false
                                )
                            )
                        }

                        // Collection Blocks
                        collection
                            ?.takeIf { it.isNotEmpty() }
                            ?.forEach {
                                // One row per collection, in server order, including the trending
                                // collection already used by the header. Only the outer list is
                                // checked for emptiness, so a collection with an empty list still
                                // gets a row, and a null title becomes "".
                                list.add(
                                    ListModel(
                                        "media-collection",
                                        it.title ?: "",
                                        null,
                                        null,
                                        it.filterBy,
                                        it.list.toMutableList(),
                                        false,
                                        false
                                    )
                                )
                            }

                        // items is set before loaded, so an observer reacting to loaded already
                        // finds the rows in place.
                        _items.value = list
                        _loaded.value = true
                    }
                }
            }
        }

    }

    /**
     * Load home recommendation & media media-collection
     */
    private fun homeMovieCollection(callback: SharedCallback<List<MediaCollectionModel>?>) {
        // Without a VOD service the callback gets null right away, so the chain goes on with no
        // collection rows.
        if (SharedManager.hasVodService().not()) {
            callback.onCallback(null)
            return
        }
        // includes names, comma separated, the collection kinds to return; trending among them
        // feeds the header.
        val queries = mapOf(
            "includes" to "recommendation,continue-watching,watchlist,trending,latest",
            "shared_id" to SharedManager.sharedDeviceId()
        )
        // When mediaNetworkRepository returns null, the let block is skipped and the callback is
        // not called.
        SharedManager.mediaNetworkRepository()?.mediaCollection(queries)?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    callback.onCallback(response)
                }
                // Errors and exceptions both report null, the same value as a missing service, so
                // the caller cannot tell these cases apart.
                onError { _, _ ->
                    callback.onCallback(null)
                }
                onException { _ ->
                    callback.onCallback(null)
                }
            }
        }
    }


    /**
     * Index ads loader
     */
    private fun loadAds(callback: SharedCallback<Boolean>) {
        // The timestamp is converted to UTC first, then formatted with the pattern "yyyy-MM-dd
        // HH:mm:ss".
        val dateFormat = Date().toUtc().format("yyyy-MM-dd HH:mm:ss")
        val hashMap = mapOf(
            "device" to "android-box",
            "ad_platform" to "iptv",
            "country" to StoreKey.PREFS_LOCATION_COUNTRY.asString(),
            "language" to StoreKey.PREFS_LANGUAGE_LOCALE.asString(),
            "country_code" to SharedManager.cache.localeCountry,
            "datetime" to dateFormat
        )
        // Without an ad service, banners is set to an empty list and the chain goes on without a
        // request.
        if (SharedManager.hasAdService().not()) {
            _banners.value = listOf()
            callback.onCallback(true)
            return
        }

        // Every outcome calls back with true, so an ad failure never stops the home rows from
        // loading.
        OmsAdsManager().adsPreload(hashMap, object : Callback<List<AdDataModel>> {
            override fun onFailure(call: Call<List<AdDataModel>>, t: Throwable) {
                t.printStackTrace()
                _banners.value = listOf()
                callback.onCallback(true)
            }

            override fun onResponse(
                call: Call<List<AdDataModel>>,
                response: Response<List<AdDataModel>>
            ) {
                if (response.isSuccessful) {
                    // body() can be null even on success, which is why banners allows null.
                    _banners.value = response.body()
                } else {
                    _banners.value = listOf()
                }
                callback.onCallback(true)
            }
        })
    }


    /**
     * create ignores modelClass and always builds a HomeDataViewModel from the stored params;
     * because of the unchecked cast, this factory only fits requests for this class.
     */
    class Factory(private val wrap: HomeDataViewModelParams) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HomeDataViewModel(wrap) as T
    }

    private fun primetimeRecordings(callback: SharedCallback<List<PrimetimeResponse>>) {
        // Without a catch-up service the callback gets an empty list, which adds no recording
        // rows.
        if (!SharedManager.hasCatchupService()) {
            callback.onCallback(emptyList())
            return
        }
        val catchup = CatchupNetworkRepository(SharedManager.catchEndpoint())
        // Running in viewModelScope cancels the collection when the view model is cleared.
        viewModelScope.launch {
            catchup.getPrimeTime(emptyMap())!!
                .catch { e ->
                    e.printStackTrace()
                    // An exception in the flow is logged and reported as an empty list.
                    callback.onCallback(emptyList())
                }
                .collect { response ->
                    if (response is APIResponse.Success) {
                        // A success with null data counts as an empty list.
                        callback.onCallback(response.data ?: emptyList())
                    } else if (response !is APIResponse.Loading) {
                        // Loading emissions are skipped; any other non-success response reports an
                        // empty list.
                        callback.onCallback(emptyList())
                    }
                }
        }
    }


    /**
     * No service check is made here, so the menu request is always sent.
     */
    private fun homeApplications(callback: SharedCallback<List<MenuContentModel>>) {
        OmsManager.menuContents(object : Callback<List<MenuContentModel>> {
            override fun onFailure(call: Call<List<MenuContentModel>>, t: Throwable) {
                t.printStackTrace()
                // On a network failure the callback gets an empty list, so the app row is left
                // out.
                callback.onCallback(listOf())
            }

            override fun onResponse(
                call: Call<List<MenuContentModel>>,
                response: Response<List<MenuContentModel>>
            ) {
                // Keeps only entries whose platform, ignoring case, is IPTV and whose placement is
                // exactly "HOME"; entries with a null platform or meta are dropped.
                val container = mutableListOf<MenuContentModel>()
                // A null body leaves the container empty, but the callback is still called.
                response.body()?.forEach {
                    if (it.platform?.uppercase() == "IPTV") {
                        if (it.meta?.placement == "HOME") {
                            container.add(it)
                        }
                    }
                }

                // Sorts by ascending priority, for example 3, 1, 2 becomes 1, 2, 3; sortedBy is
                // stable, so equal priorities keep the server order.
                callback.onCallback(container.sortedBy { it.priority })
            }
        })
    }
}
