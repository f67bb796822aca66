/*
 * Wraps an SDK ChannelViewModel and forwards its channel data and requests. The wrapped instance
 * lives as long as this ViewModel does.
 */
package com.syveria.android.tv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.network.response.ChannelPlayResponse

/**
 * The channel screens' preview: the playback answer of the focused channel, and the banner ads
 * preloaded at start-up.
 */
class ChannelHomeViewModel : ViewModel() {

    private val channelViewModel = ChannelViewModel(ChannelViewModelParams())

    /**
     * This is the wrapped model's own LiveData, so the result of every fetch shows here.
     */
    val channelDataModel: LiveData<ChannelPlayResponse?> = channelViewModel.channel

    /**
     * A snapshot taken at construction, so later changes to SharedManager.adModels do not reach
     * this LiveData.
     */
    val banners: LiveData<List<AdDataModel>> = MutableLiveData(SharedManager.adModels.toList())

    fun fetchChannelDetail(channelId: String) = channelViewModel.fetchChannelDetail(channelId)

    fun validateSubscription(channelId: String) = channelViewModel.validateSubscription(channelId)
}
