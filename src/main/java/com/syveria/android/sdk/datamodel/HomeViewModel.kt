/*
 * Loads the home screen's data once, when the view model is created: ad banners first, then the
 * VOD media collection, then recordings. Each step starts only from the previous step's callback,
 * and loaded becomes true after the last one. Banners, recordings and loaded are exposed as
 * LiveData, while the media collection is read as a snapshot through mediaCollection.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.listeners.SharedListener
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.network.retrofit.collect

class HomeViewModel: ViewModel() {

    private val _movieCollection = MutableLiveData<List<MediaCollectionModel>>()
    /**
     * Kept private, so callers read the current list through mediaCollection instead of observing
     * it.
     */
    private val movieCollection: LiveData<List<MediaCollectionModel>> = _movieCollection

    private val _banners = MutableLiveData<List<AdDataModel>>()
    val banners: LiveData<List<AdDataModel>> = _banners

    private val _recordings = MutableLiveData<List<EpgProgrammeRecording>>()
    val recordings: LiveData<List<EpgProgrammeRecording>> = _recordings

    private val _loaded = MutableLiveData<Boolean>()
    val loaded: LiveData<Boolean> = _loaded

    /**
     * The nesting fixes the order of the steps, and loaded is set only when the innermost callback
     * runs.
     */
    init {
        loadAds {
            homeMovieCollection {
                recentRecordings {
                    _loaded.value = true
                }
            }
        }
    }

    fun hasAds(): Boolean {
        return !this.banners.value.isNullOrEmpty()
    }

    fun mediaCollection(): List<MediaCollectionModel> {
        // Returns an empty list until a successful response has been stored.
        return movieCollection.value ?: emptyList()
    }

    private fun homeMovieCollection(callback: SharedCallback<Boolean>) {

        // Without a VOD service this step reports done at once, so the init chain still reaches
        // loaded.
        if (!SharedManager.hasVodService()) {
            callback.onCallback(true)
            return
        }

        val request = mapOf(
            "includes" to "recommendation,continue-watching,watchlist,trending,latest",
            "shared_id" to SharedManager.sharedDeviceId())
        SharedManager.mediaNetworkRepository()?.let { repo ->
            collect(repo.mediaCollection(request)) {
                onSuccess { response ->
                    _movieCollection.value = response
                    callback.onCallback(true)
                }
                // Errors and exceptions also report true, so a failed request leaves the
                // collection unset but lets the chain go on.
                onError { code, errorBody ->
                    callback.onCallback(true)
                }
                onException {
                    callback.onCallback(true)
                }
            }
        }
    }

    private fun loadAds(callback: SharedCallback<Boolean>) {
        // Placement 1 marks the ads shown as home banners
        _banners.value = SharedManager.adModels.filter { it.placements?.contains(1) == true }
        callback.onCallback(true)
    }

    private fun recentRecordings(callback: SharedListener) {
        // Completes at once without a request, so _recordings is never set by this step.
        callback.onComplete()
    }
}
