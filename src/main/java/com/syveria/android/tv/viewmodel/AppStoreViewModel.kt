/*
 * Requests the app store list once, when the view model is created, and exposes it as LiveData. A
 * successful response posts its body as is, which may be null. An error status posts an empty
 * list. A transport failure posts nothing and is only reported and printed.
 */
package com.syveria.android.tv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.toSegmentation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppStoreViewModel: ViewModel() {

    private val _storeApplications = MutableLiveData<List<AppStoreModel>>()
    val storeApplications : LiveData<List<AppStoreModel>>
        get() = _storeApplications

    init {
        fetchStoreApps()
    }

    private fun fetchStoreApps() {
        OmsManager.appStore(emptyMap(), object : Callback<List<AppStoreModel>> {
            override fun onResponse(call: Call<List<AppStoreModel>>, response: Response<List<AppStoreModel>>) {
                if (response.isSuccessful) {
                    _storeApplications.value = response.body()
                } else {
                    _storeApplications.value = listOf()
                }
            }

            override fun onFailure(call: Call<List<AppStoreModel>>, t: Throwable) {
                // Either the shared instance or its crash module may be null; in that case nothing
                // is recorded.
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }
        })
    }
}
