/*
 * Drives the media screens: loads home categories, filtered and paged media lists, media and cast
 * detail, cast groups and playback data, and publishes every result through read-only LiveData.
 * The init block picks which loads to start from `args.type`, and the public methods cover later
 * user actions. Shared state links the calls: `_request` holds the last list request, which
 * `setFilters` and `paginationLoadMore` reuse; `_filter` holds the filter values that
 * `withFilters` merges in; `_page` and `_isLoaded` control paging. Every repository call is
 * wrapped in `?.let`, so when `SharedManager.mediaNetworkRepository()` returns null the load
 * silently does nothing.
 */
package com.syveria.android.sdk.datamodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.FilterObject
import com.syveria.android.sdk.model.MediaCastGroupModel
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SubscriptionRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.FilterResponse
import com.syveria.android.sdk.network.response.MediaDataResponse
import com.syveria.android.sdk.network.response.MediaDetailResponse
import com.syveria.android.sdk.network.response.SignUrlResponse
import com.syveria.android.sdk.network.retrofit.collect
import com.syveria.android.sdk.toApiError
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MediaViewModel(args: MediaViewModelParams) : ViewModel() {

    /**
     * Ignores `modelClass` and always builds a `MediaViewModel` from the captured params, so it
     * must only be asked for this class; the unchecked cast would otherwise fail at the caller.
     */
    class Factory(private val args: MediaViewModelParams) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // noinspection unchecked
            return MediaViewModel(args) as T
        }
    }

    private val resources: Resources = args.resources

    private val _filter = MutableLiveData<Map<String, String>>()
    private val _filterData = MutableLiveData<FilterResponse>()
    private val _categories = MutableLiveData<List<MovieCategoryFilter>>()
    private val _filters = MutableLiveData<List<FilterObject>>()
    private val _movieData = MutableLiveData<MediaDataModel>()
    /**
     * Current list page, starting at 1; it is reset to 1 whenever the category or filters change
     * and raised only by `paginationLoadMore`.
     */
    private val _page = MutableLiveData(1)
    /**
     * True means the last page has been reached (or the result is not paged), which makes
     * `paginationLoadMore` return early.
     */
    private val _isLoaded = MutableLiveData(false)
    private val _state = MutableLiveData<ModelState>()
    /**
     * Last request passed to `fetchMediaAll`, kept so that paging and `setFilters` can resend it
     * with a new page or filters.
     */
    private val _request = MutableLiveData<Map<String, String>>()
    private val _mediaDetailResponse = MutableLiveData<MediaDetailResponse>()
    private val _data = MutableLiveData<MediaDataResponse>()
    private val _castGroups = MutableLiveData<List<MediaCastGroupModel>>()
    private val _castModel = MutableLiveData<MediaCastModel>()
    private val _error = MutableLiveData<NetworkRequestError>()

    val filter: LiveData<Map<String, String>> = _filter
    val filterData: LiveData<FilterResponse> = _filterData
    val categories: LiveData<List<MovieCategoryFilter>> = _categories
    val filters: LiveData<List<FilterObject>> = _filters
    val movieData: LiveData<MediaDataModel> = _movieData
    val page: LiveData<Int> = _page
    private val isLoaded: LiveData<Boolean> = _isLoaded
    val state: LiveData<ModelState> = _state
    private val request: LiveData<Map<String, String>> = _request
    val mediaDetailResponse: LiveData<MediaDetailResponse> = _mediaDetailResponse
    val data: LiveData<MediaDataResponse> = _data
    val castGroups: LiveData<List<MediaCastGroupModel>> = _castGroups
    val castModel: LiveData<MediaCastModel> = _castModel
    val error: LiveData<NetworkRequestError> = _error

    init {
        // Chooses the initial loads from the screen type; an unknown type falls through to the
        // media id, then the adult dashboard, then a raw request, in that order.
        when (args.type) {
            "home" -> {
                val categories = args.categories.orEmpty()
                // Preselects the first category; with an empty list nothing is selected, so the
                // check below skips the recommendation fetch.
                categories.firstOrNull()?.isSelected = true
                _categories.value = categories

                if (categories.firstOrNull { it.isSelected } != null) {
                    fetchRecommendation()
                }

                this.fetchFilters()
            }

            "home-casts" -> {
                fetchHomeCastStateGroup()
            }

            "media-playable" -> {
                mediaPlayCallback(
                    mapOf(
                        "media_id" to args.mediaId,
                        "video_id" to args.videoId
                    )
                )
            }

            "home-ott" -> {
                _request.value = args.request
                // Recommendations are requested after the filter call returns; the lambda ignores
                // the Boolean, so they load whether the filters succeeded or threw.
                fetchFilters { fetchRecommendation() }
            }

            "cast-detail" -> {
                fetchCastDetail(args.castId.orEmpty())
            }

            else -> when {
                args.mediaId != null -> fetchMediaDetail(args.mediaId)
                args.type == "adult-dashboard" -> fetchAdultDashboard()
                args.request != null -> fetchMediaAll(args.request) {}
            }
        }
    }

    /**
     * Returns the live list itself, not a copy, so the selection flags changed by `loadCategory`
     * change the same objects observers already hold.
     */
    fun categories() = categories.value.orEmpty()

    /**
     * Resets paging, marks only the category whose id matches as selected, resets its filters to
     * the first one, then builds a list request keyed by `identifier`.
     */
    fun loadCategory(category: MovieCategoryFilter) {
        _page.value = 1
        _isLoaded.value = false

        val categories = categories()
        categories.forEach { it.isSelected = it.id == category.id }
        _categories.value = categories

        val selected = categories.firstOrNull { it.isSelected }
        selected?.filters?.forEach { it.isSelected = false }
        selected?.filters?.firstOrNull()?.isSelected = true
        _filters.value = selected?.filters

        when (category.identifier) {
            "recommendation" -> fetchRecommendation()
            "movies" -> {
                // With `_page` just reset, this gives e.g. {limit=35, type=movies, page=1}; a
                // limit of 35 is also what `fetchMediaAll` compares against to decide whether more
                // pages exist.
                val request = mutableMapOf(
                    "limit" to "35",
                    "type" to "movies",
                    "page" to page.value.toString()
                )

                if (category.hasFilters) {
                    fetchMediaAll(withFilters(request)) {}
                } else {
                    fetchMediaAll(request) {}
                }
            }

            "tv-shows" -> {
                val request = mutableMapOf(
                    "limit" to "35",
                    "type" to "tv-shows",
                    "page" to page.value.toString()
                )

                if (category.hasFilters) {
                    fetchMediaAll(withFilters(request)) {}
                } else {
                    fetchMediaAll(request) {}
                }
            }

            else -> {
                val request = mutableMapOf(
                    "limit" to "35",
                    "page" to page.value.toString()
                )

                // Optional keys are added only when set, so a category with no id, ids, tags or
                // name sends just limit and page.
                if (category.mediaHeader) request["header"] = "true"

                category.categoryId?.let {
                    request["category-id"] = it
                }

                category.categoryIds?.let {
                    request["category-ids"] = it
                }

                if (category.tags.isNotEmpty()) {
                    request["tags"] = category.tags
                }

                if (category.categoryName.isNotEmpty()) {
                    request["category_name"] = category.categoryName
                }

                if (category.hasFilters) {
                    fetchMediaAll(withFilters(request)) {}
                } else {
                    fetchMediaAll(request) {}
                }
            }
        }
    }

    /**
     * Does nothing unless some category is selected. The "genres" slug loads genres instead of a
     * media list; other slugs build a fresh page-1 request from the category and the filter.
     */
    fun applyFilters(filter: FilterObject) {
        categories.value?.firstOrNull { it.isSelected }?.let { category ->
            if (filter.slug == "genres") {
                fetchGenres()
            } else {
                val request = mutableMapOf(
                    "limit" to "35",
                    "page" to "1"
                )

                if (category.identifier == "movies") {
                    request["type"] = "movies"
                }

                if (category.identifier == "tv-shows") {
                    request["type"] = "tv-shows"
                }

                if (filter.slug != null) {
                    request["filter-by"] = filter.slug!!
                }

                // Category ids are sent under both hyphen and underscore keys.
                if (category.categoryId != null) {
                    request["category-id"] = category.categoryId!!
                    request["category_id"] = category.categoryId!!
                }

                if (category.categoryIds != null) {
                    request["category-ids"] = category.categoryIds!!
                    request["category_ids"] = category.categoryIds!!
                }

                // Runs after the category id, so a filter's own category id overrides the
                // category's under both keys.
                if (filter.categoryId != null) {
                    request["category-id"] = filter.categoryId!!
                    request["category_id"] = filter.categoryId!!
                }

                if (category.tags.isNotEmpty()) {
                    request["tags"] = category.tags
                }

                if (category.categoryName.isNotEmpty()) {
                    request["category_name"] = category.categoryName
                }

                if (filter.genreId != null) {
                    request["genre_id"] = filter.genreId!!
                }

                // The request already says page 1; `_page` is reset so later paging starts
                // counting from 1.
                _page.value = 1
                if (category.hasFilters) {
                    fetchMediaAll(withFilters(request)) {}
                } else {
                    fetchMediaAll(request) {}
                }
            }

            // Matching on both id and genre id keeps filters that share an id apart; this runs for
            // the genres branch too.
            category.filters?.forEach {
                it.isSelected = it.id == filter.id && it.genreId == filter.genreId
            }
            _filters.value = category.filters
        }
    }

    /**
     * Merges the given values into the current filter map, new keys overwriting old ones, and
     * stores the page (always 1 here). Only refetches when a list request has been made before;
     * otherwise the merged filters wait for the next `withFilters` call.
     */
    fun setFilters(map: Map<String, String>) {
        _page.value = 1

        _filter.value = (filter.value?.toMutableMap() ?: mutableMapOf()).apply {
            map.forEach { r ->
                this[r.key] = r.value
            }

            this["page"] = _page.value.toString()
        }

        _isLoaded.value = false
        request.value?.let { request ->
            fetchMediaAll(withFilters(request)) {}
        }
    }

    /**
     * Copies the params, forces page 1, then lays the current filters over them. An empty filter
     * value removes that key instead of sending it blank: {type=movies, page=3, year=""} with
     * filter {year="", rating="R"} gives {type=movies, page=1, rating=R}. Filter entries are
     * applied after the page reset, so a "page" entry in the filter map wins.
     */
    private fun withFilters(params: Map<String, String>): Map<String, String> {
        val request = params.toMutableMap()
        request["page"] = "1"

        filter.value?.forEach { filter ->
            if (filter.value.isEmpty()) {
                request.remove(filter.key)
            } else {
                request[filter.key] = filter.value
            }
        }
        return request
    }

    fun fetchMedia(request: Map<String, String>) {
        fetchMediaAll(request) {}
    }

    /**
     * Asks for recommendations and packages along with the detail.
     */
    private fun fetchMediaDetail(id: String) {
        val request = mapOf("recommendation" to "true", "packages" to "true")
        SharedManager.mediaNetworkRepository()?.mediaDetail(id, request)?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    val omsConfig = SharedManager.safeOmsConfiguration()?.vodOms
                    // When subscription checks are on, the detail is posted only after the check
                    // answers, with `hasSubscription` set from it; if the check call fails, the
                    // detail is never posted and only an error is sent.
                    if (omsConfig?.subscription == true) {
                        mediaSubscription(response.data?.uuid.orEmpty()) { isSubscribed ->
                            response.data?.hasSubscription = isSubscribed
                            _mediaDetailResponse.value = response
                        }
                    } else {
                        response.data?.hasSubscription = true
                        _mediaDetailResponse.value = response
                    }
                }

                onException {
                    _error.value = NetworkRequestError(it)
                }
            }
        }
    }

    /**
     * Builds the check from stored device id and MAC, an empty field, the media id and the "VOD"
     * type.
     */
    private fun mediaSubscription(id: String, callback: SharedCallback<Boolean>) {
        val request = SubscriptionRequest(
            StoreKey.SYVERIA_DEVICE_ID.asString(),
            StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString(),
            "",
            id,
            "VOD",
        )

        OmsManager.subscriptionCheck(request, object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) = callback.onCallback(response.isSuccessful)

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // Network failures are recorded with the crash reporter and surfaced through
                // `_error`; the callback is not called in this case.
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
                _error.value = NetworkRequestError(t)
            }
        })
    }

    /**
     * Loads cast groups grouped by state; only success is handled, so failures leave `castGroups`
     * unchanged.
     */
    private fun fetchHomeCastStateGroup() {
        val request = mapOf("group-by" to "state")
        SharedManager.mediaNetworkRepository()?.casts(request)?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    _castGroups.value = response
                }
            }
        }
    }

    /**
     * Sends the last stored list request, or an empty map when there is none. Setting `_isLoaded`
     * marks the result as complete, so paging does not run on it.
     */
    fun fetchRecommendation() {
        val request = request.value.orEmpty()
        SharedManager.mediaNetworkRepository()?.recommendation(request)?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    _isLoaded.value = true
                    _data.value = response
                }
            }
        }
    }

    /**
     * Stores the request before the call, so paging can retry from it even if this load fails.
     */
    private fun fetchMediaAll(request: Map<String, String>, callback: SharedCallback<ModelState>) {
        _request.value = request
        SharedManager.mediaNetworkRepository()?.mediaList(request)?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    val resultsCount = response.data?.size ?: 0
                    // A missing or non-numeric limit counts as unlimited, so any result count is
                    // below it and the list counts as complete.
                    val itemLimit = request["limit"]?.toIntOrNull() ?: Int.MAX_VALUE

                    // Fewer results than the limit means no more pages: 20 of 35 sets true, a full
                    // 35 leaves paging open.
                    _isLoaded.value = (resultsCount < itemLimit)

                    // Page 1 replaces the data; later pages are appended to the current response.
                    if (request["page"] == "1") {
                        response.isLoadMoreResults = false
                        _data.value = response
                    } else {
                        // Appends to the existing response object in place and reposts it; an
                        // empty page leaves the data as it was, though the callback still reports
                        // RESULTS.
                        val dataModel = data.value
                        val models = dataModel?.data.orEmpty().toMutableList()
                        val responseData = response.data.orEmpty()
                        if (responseData.isNotEmpty()) {
                            models.addAll(responseData)
                            dataModel?.data = models
                            dataModel?.isLoadMoreResults = true
                            _data.value = dataModel
                        }

                        // The callback is reached only for pages other than 1, so on page 1
                        // callers hear only about errors.
                        callback.onCallback(ModelState.RESULTS)
                    }
                }

                // HTTP errors and exceptions both report ERROR, which `paginationLoadMore` uses to
                // roll its page back.
                onError { _, _ -> callback.onCallback(ModelState.ERROR) }

                onException {
                    it.printStackTrace()
                    callback.onCallback(ModelState.ERROR)
                }
            }
        }
    }

    /**
     * Requests genres for the selected category's tags (an empty string when none is selected) and
     * shows them as the whole data set, with paging turned off.
     */
    private fun fetchGenres() {
        val tags = categories.value?.firstOrNull { it.isSelected }?.tags.orEmpty()
        SharedManager.mediaNetworkRepository()?.genres(mapOf("tags" to tags))?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    _isLoaded.value = true
                    _data.value = response
                }

                onError { _, _ -> }

                onException {
                    _error.value = NetworkRequestError(it)
                }
            }
        }
    }

    /**
     * On success stores the filter options and reseeds the active filter map from the four stored
     * preferences, replacing any values set earlier through `setFilters`.
     */
    private fun fetchFilters(callback: SharedCallback<Boolean>? = null) {
        SharedManager.mediaNetworkRepository()?.filters(emptyMap())?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    _filterData.value = response
                    _filter.value = mapOf(
                        "country" to StoreKey.MEDIA_FILTER_COUNTRY.asString(),
                        "language" to StoreKey.MEDIA_FILTER_LANGUAGE.asString(),
                        "rating" to StoreKey.MEDIA_FILTER_RATING.asString(),
                        "year" to StoreKey.MEDIA_FILTER_YEAR.asString(),
                    )

                    // The callback is optional; it gets true on success and false on an exception,
                    // and is not called when no repository exists.
                    callback?.onCallback(true)
                }

                onException {
                    callback?.onCallback(false)
                }
            }
        }
    }

    private fun fetchAdultDashboard() {

    }

    /**
     * Moves `state` through LOADING to RESULTS or ERROR; exceptions are also recorded with the
     * crash reporter.
     */
    private fun fetchCastDetail(id: String) {
        _state.value = ModelState.LOADING
        SharedManager.mediaNetworkRepository()?.castDetail(id, mapOf("stream" to "true"))?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    _castModel.value = response
                    _state.value = ModelState.RESULTS
                }

                onException {
                    Countly.sharedInstance()?.crashes()?.recordHandledException(it)
                    it.printStackTrace()
                    _state.value = ModelState.ERROR
                }
            }
        }
    }

    /**
     * Loads the next page unless the end was reached or a load is already running, and only once a
     * list request exists.
     */
    fun paginationLoadMore(position: Int) {
        if (isLoaded.value == true) return
        if (state.value == ModelState.LOADING) return

        request.value?.let { requestMap ->
            _state.value = ModelState.LOADING
            // Copies the stored request so that changing its page does not touch the map held in
            // `_request`.
            val request = mutableMapOf<String, String>()
            requestMap.forEach { request[it.key] = it.value }
            // Page is always at least 2 here, so `fetchMediaAll` takes its append branch and
            // invokes the callback.
            _page.value = (page.value ?: 0) + 1
            request["page"] = page.value.toString()

            fetchMediaAll(request) { result ->
                if (result == ModelState.ERROR) _page.value = (page.value ?: 1) - 1
                _state.value = result
            }
        }
    }

    /**
     * Loads the playlist for a media id, or for a video id when no media id is given, then checks
     * account access before publishing the data; with neither id nothing happens.
     */
    fun mediaPlayCallback(request: Map<String, String?>) {
        val callback = object : SharedCallback<MediaDataResponse>{
            override fun onCallback(value: MediaDataResponse) {
                // Package codes are joined with commas, e.g. codes 4 and 7 give "4,7", which asks
                // for an add-on check; with no packages a base package check is made instead.
                val packages = value.video?.packages?.joinToString(",") { it.code.toString() }.orEmpty()
                val authenticationRequest = if (packages.isNotEmpty()) {
                    mapOf("type" to "PRODUCT_PACKAGE_ADDON", "packages" to packages)
                } else {
                    mapOf("type" to "PRODUCT_PACKAGE")
                }

                OmsManager.authAccountSubscription(authenticationRequest, object :
                    Callback<AuthResponse> {

                    override fun onResponse(
                        call: Call<AuthResponse>,
                        response: Response<AuthResponse>
                    ) {
                        if (response.isSuccessful) {
                            // Access granted: the playlist becomes the published data.
                            _data.value = value
                        } else {
                            // On denial the first package's non-empty description is shown as the
                            // message; otherwise the HTTP error is converted and tagged with the
                            // subscription-expired code.
                            val error = value.video
                                ?.packages
                                ?.firstOrNull()
                                ?.description
                                ?.takeIf { it.isNotEmpty() }
                                ?.let {
                                    NetworkRequestError().apply {
                                        message = it
                                    }
                                }

                            _error.value = error ?: response.toApiError().apply {
                                this?.errorCode = ErrorCodes.SUBSCRIPTION_EXPIRED.code
                            }
                        }
                    }

                    override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                        Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                        t.printStackTrace()
                        _error.value = NetworkRequestError(t)
                    }
                })
            }
        }

        when {
            request["media_id"] != null -> {
                fetchMediaPlaylist(request["media_id"]!!, callback)
            }

            request["video_id"] != null -> {
                fetchVideoPlaylist(request["video_id"]!!, callback)
            }
        }
    }

    /**
     * Signs a VOD playback URL; the callback receives only a successful non-null body.
     */
    fun mediaUrlSignature(url: String, callback: SharedCallback<SignUrlResponse>) {
        val request = mapOf("input_url" to url, "type" to "VOD")
        OmsManager.mediaUrlSignature(request, object : Callback<SignUrlResponse> {
            override fun onFailure(call: Call<SignUrlResponse>, t: Throwable) {
                _error.value = NetworkRequestError(t)
            }

            override fun onResponse(
                call: Call<SignUrlResponse>,
                response: Response<SignUrlResponse>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let { callback.onCallback(it) }
                } else {
                    // A non-2xx reply sets ERROR state and an error parsed from the body with its
                    // HTTP status; a network failure only sets the error and leaves `state` as it
                    // was.
                    _state.value = ModelState.ERROR
                    _error.value = response.errorBody()?.string()?.toApiError(response.code())
                }
            }
        })
    }

    /**
     * Sets LOADING, then RESULTS before handing the playlist to the callback, or ERROR on an
     * exception, in which case the callback is not called.
     */
    private fun fetchMediaPlaylist(mediaId: String, callback: SharedCallback<MediaDataResponse>) {
        _state.value = ModelState.LOADING
        SharedManager.mediaNetworkRepository()?.mediaPlaylist(mediaId, mapOf())?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    _state.value = ModelState.RESULTS
                    callback.onCallback(response)
                }

                onException {
                    _state.value = ModelState.ERROR
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * Same flow as the media playlist, keyed by video id.
     */
    private fun fetchVideoPlaylist(videoId: String, callback: SharedCallback<MediaDataResponse>) {
        _state.value = ModelState.LOADING
        SharedManager.mediaNetworkRepository()?.videoPlaylist(videoId, mapOf())?.let { flow ->
            collect(flow) {
                onSuccess { response ->
                    _state.value = ModelState.RESULTS
                    callback.onCallback(response)
                }

                onException {
                    _state.value = ModelState.ERROR
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * Toggles the favorite flag for this device; the result is ignored and exceptions are only
     * printed.
     */
    fun mediaFavoriteToggle(id: String) {
        val deviceId = StoreKey.SYVERIA_DEVICE_ID.asString()
        SharedManager.mediaNetworkRepository()?.favoriteToggle(deviceId, id)?.let { flow ->
            collect(flow) {
                onSuccess { }

                onException {
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * Reports playback position and duration as strings, tagged with the device id; the result is
     * ignored and exceptions are only printed.
     */
    fun videoProgressUpdate(videoId: String, position: Long, duration: Long) {
        val request = mapOf(
            "position" to position.toString(),
            "duration" to duration.toString(),
            "device-id" to StoreKey.SYVERIA_DEVICE_ID.asString()
        )

        SharedManager.mediaNetworkRepository()?.videoProgressUpdate(videoId, request)?.let { flow ->
            collect(flow) {
                onSuccess { }

                onException {
                    it.printStackTrace()
                }
            }
        }
    }
}
