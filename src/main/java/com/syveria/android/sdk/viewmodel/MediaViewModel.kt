/*
 * Loads media catalogue data (filters, genres, recommendations) from args.repository and publishes
 * it through LiveData. The init block reads a pipe-separated prefetch string to decide which loads
 * start when the ViewModel is created. Filters and genres are kept in two internal cache fields
 * that the standalone loaders fill and fetchOttHomeMedia both reads and fills. fetchOttHomeMedia
 * then builds the home section list from recommendations, adding language and genre sections.
 */
package com.syveria.android.sdk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.common.SectionListItem
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.network.response.FilterResponse
import com.syveria.android.sdk.network.response.MediaDataResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.network.retrofit.awaitResult
import com.syveria.android.sdk.network.retrofit.collect

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import timber.log.Timber

class MediaViewModel(
    private val args: MediaViewModelParams
) : ViewModel() {
    /**
     * Null means genres have not been stored yet; fetchOttHomeMedia only requests genres while
     * this is null.
     */
    internal var cachedGenres: List<MediaGenre>? = null
    internal var cachedFilters: FilterResponse? = null

    private val _genres = MutableLiveData<List<MediaGenre>>()
    val genres: LiveData<List<MediaGenre>> = _genres

    private val _filers = MutableLiveData<FilterResponse>()
    val filers: LiveData<FilterResponse> = _filers

    private val _ottHomeMediaList = MutableLiveData<List<SectionListItem>>()
    val ottHomeMediaList: LiveData<List<SectionListItem>>
        get() = _ottHomeMediaList

    init {
        // Only whole tokens match. For example, "filters|home-ott" starts filters() and then
        // fetchOttHomeMedia(), and an empty string yields [""], which starts nothing.
        val preFetch = args.preFetch.split("|")
        if (preFetch.contains("filters")) {
            filters()
        }
        if (preFetch.contains("genres")) {
            fetchGenres()
        }
        if (preFetch.contains("hello")) {
            hello()
        }
        if (preFetch.contains("home-ott")) {
            fetchOttHomeMedia()
        }

    }

    /**
     * Writes the result to both the cache and the LiveData; exceptions are only printed.
     */
    private fun filters() {
        args.repository.filters(emptyMap()).collect(this) {
            onSuccess {
                cachedFilters = it
                _filers.value = it
            }
            onException { e ->
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills only the cache, not _genres. A null list is stored as empty, so the cache becomes
     * non-null and fetchOttHomeMedia will not request genres again.
     */
    private fun fetchGenres() {
        args.repository.genres(emptyMap()).collect(this) {
            onSuccess { data: MediaDataResponse ->
                cachedGenres = data.genres ?: emptyList()
            }
        }
    }

    /**
     * Publishes tag-filtered genres to the genres LiveData and leaves cachedGenres unchanged.
     */
    fun fetchAdultGenres() {
        args.repository.genres(mapOf("tags" to "adult")).collect(this) {
            onSuccess { data: MediaDataResponse ->
                _genres.value = data.genres ?: emptyList()
            }
        }
    }

    fun fetchOttHomeMedia() {
        viewModelScope.launch {
            // Run all 3 API calls in parallel
            val recommendationDeferred = async { args.repository.recommendation(args.request).awaitResult() }
            // Wrapping the cached value in Success lets later code handle cached and fresh filters
            // the same way.
            val filtersDeferred = async {
                if (cachedFilters != null) APIResponse.Success(cachedFilters!!)
                else args.repository.filters(emptyMap()).awaitResult()
            }
            val genresDeferred = async {
                // Yields null when genres are cached; the genres block below then uses the cache
                // instead.
                if (cachedGenres != null) null
                else args.repository.genres(emptyMap()).awaitResult()
            }

            // All three async blocks are already running, so awaiting them in sequence does not
            // serialise the requests.
            val recommendationResult = recommendationDeferred.await()
            val filtersResult = filtersDeferred.await()
            val genresResult = genresDeferred.await()

            // The cache is read again here because a prefetch may have filled it meanwhile. A
            // failed or genre-less response gives an empty list and leaves the cache null, so the
            // next call retries.
            val genres = run {
                cachedGenres ?:
                (genresResult as? APIResponse.Success)?.data?.genres?.also {
                    cachedGenres = it
                } ?: emptyList()
            }

            val filters = filtersResult is APIResponse.Success
            if (filters) {
                cachedFilters = (filtersResult as APIResponse.Success).data
            }

            when (recommendationResult) {
                is APIResponse.Success -> {
                    val response = recommendationResult.data

                    // The index prefix keeps ids unique even when titles repeat, for example
                    // "0-Trending"; lists of 10 or more items are shown as carousels.
                    val sectionList = response.collection?.mapIndexed { index, item ->
                        SectionListItem(
                            "$index-${item.title}",
                            item.title,
                            mediaList = item.list,
                            isCarousel = item.list.size >= 10,
                            mediaListKey = item.category,
                            mediaGenre = item.genre
                        )
                    }?.toMutableList() ?: mutableListOf()

                    val properties = CasApplication.context.properties()
                    // The languages section is added only if the property is set and filters
                    // succeeded. Names containing "???" are dropped, and the section goes at index
                    // min(2, size): 1 existing section puts it at index 1, 4 sections put it at
                    // index 2.
                    if (properties.mediaLanguageFilters && filters) {
                        (filtersResult as APIResponse.Success).data.languages?.mapNotNull { item ->
                            if (item.name.contains("???"))
                                null
                            else NameValueModel(item.name, item.code)
                        }?.takeIf {
                            it.isNotEmpty()
                        }?.run {
                            sectionList.add(
                                if (sectionList.size > 2)
                                    2
                                else sectionList.size,
                                SectionListItem(
                                    "media-languages",
                                    "Languages",
                                    languages = this)
                            )
                        }
                    }

                    // The size check counts any inserted language section. The genre section goes
                    // at index 5 and holds at most 10 genres.
                    if (properties.mediaGenreFilters && genres.isNotEmpty() && sectionList.size > 5) {

                        sectionList.add(5,
                            SectionListItem(
                                "media-genres",
                                "Genres",
                                mediaGenres = genres.take(10)
                            )
                        )
                    }

                    // Only the success branch publishes; Failure and Exception are logged and
                    // leave the previous list in place.
                    _ottHomeMediaList.value = sectionList
                }

                is APIResponse.Failure -> {
                    Timber.e("fetchOttHomeMedia: ${recommendationResult.code} ${recommendationResult.errorMessage}")
                }

                is APIResponse.Exception -> {
                    recommendationResult.throwable.printStackTrace()
                }

                is APIResponse.Loading -> {}
            }
        }
    }

    private fun hello() {
        args.repository.hello(emptyMap()).collect(this) {
            onSuccess {
                Timber.v(it.toString())
            }
        }
    }

    /**
     * Ignores modelClass and always builds a MediaViewModel from the given args.
     */
    class Factory(private val args: MediaViewModelParams) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MediaViewModel(args) as T
        }
    }
}
