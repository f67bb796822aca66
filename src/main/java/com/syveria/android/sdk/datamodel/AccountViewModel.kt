/*
 * Drives the account screen by keeping tab, account, device and message state in private
 * MutableLiveData that is exposed as read-only LiveData or plain getters. On creation it builds
 * the tab list, keeps only the tabs that the shared app design configuration enables, selects the
 * first and requests the authenticated user. Every response to that request, successful or not,
 * then starts the device and message requests. loadCategory marks the chosen tab and republishes
 * data with the one section that tab shows. The callbacks assign value directly, which LiveData
 * allows only on the main thread.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountViewModel(args: AccountViewModelParams) : ViewModel() {

    private val resources = args.resources

    class Factory(private val args: AccountViewModelParams) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns an AccountViewModel for any requested modelClass, cast to T.
            return AccountViewModel(args) as T
        }
    }

    private val _categories = MutableLiveData<List<MovieCategoryFilter>>()
    val categories: LiveData<List<MovieCategoryFilter>> = _categories

    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = _loadingState

    private val _account = MutableLiveData<User>()
    private val account: LiveData<User> = _account
    /**
     * Stays null until an auth response succeeds.
     */
    fun account() = account.value

    private val _data = MutableLiveData<AccountDataModel>()
    val data: LiveData<AccountDataModel> = _data

    private val _messages = MutableLiveData<List<CasMessageModel>>()
    val messages: LiveData<List<CasMessageModel>> = _messages

    private val _devices = MutableLiveData<List<LinkDevice>>()
    private val devices: LiveData<List<LinkDevice>> = _devices
    fun devices() = devices.value

    init {
        // Only tabs enabled in the app design configuration are shown
        val defaultCategories = listOf(
            MovieCategoryFilter(1, resources.getString(R.string.account_tab), tags = "account"),
            MovieCategoryFilter(2, resources.getString(R.string.account_sub_accounts_tab), tags = "sub_accounts"),
            MovieCategoryFilter(3, resources.getString(R.string.account_packages_tab), tags = "packages"),
            MovieCategoryFilter(4, resources.getString(R.string.account_channels_tab), tags = "channels"),
            MovieCategoryFilter(5, resources.getString(R.string.account_notifications_tab), tags = "notifications"),
        ).filter {
            // The tags values are what homeAccounts must contain; for example, a configuration
            // listing only "account" and "packages" yields tabs 1 and 3 in that order.
            SharedManager.local.appDesignConfiguration.homeAccounts.contains(it.tags)
        }.toMutableList()

        // With an empty filtered list, firstOrNull gives null and no tab is selected.
        defaultCategories.firstOrNull()?.isSelected = true
        _categories.value = defaultCategories

        fetchAuthUserDetail()
    }

    fun setCategories(list: List<MovieCategoryFilter>) {
        _categories.value = list
    }

    /**
     * The selected flag is matched by id, but the section is chosen by comparing category.name
     * with the localized tab titles. A name that matches none of them leaves data unchanged.
     */
    fun loadCategory(category: MovieCategoryFilter) {
        val list = categories.value ?: emptyList()
        list.forEach { filter ->
            filter.isSelected = filter.id == category.id
        }

        // Reassigns the same list, whose flags were changed in place, so observers are notified.
        _categories.value = list

        when (category.name) {
            resources.getString(R.string.account_tab) -> _data.value = AccountDataModel(account.value)
            // A missing stbDevice or list yields an empty list; toList copies the list so later
            // changes to the device do not reach data.
            resources.getString(R.string.account_packages_tab) -> _data.value = AccountDataModel(packages = (account.value?.stbDevice?.alacartePackages ?: emptyList()).toList())
            resources.getString(R.string.account_channels_tab) -> _data.value = AccountDataModel(channels = (account.value?.stbDevice?.alacarteChannels ?: emptyList()).toList())
            resources.getString(R.string.account_sub_accounts_tab) -> _data.value = AccountDataModel(subAccounts = emptyList())
            // Uses the messages that have arrived so far; a later fetch updates messages but not
            // data.
            resources.getString(R.string.account_notifications_tab) -> _data.value = AccountDataModel(messages = (messages.value ?: emptyList()).toList())
        }
    }

    fun fetchAuthUserDetail() {
        val queryParams = mapOf("devices" to "true")

        OmsManager.authAccount(queryParams, object : Callback<AuthResponse> {
            // On a transport failure the exception is reported and neither devices nor messages
            // are requested.
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()
                    ?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                if (response.isSuccessful) {
                    _account.value = response.body()?.auth
                    _data.value = AccountDataModel(account.value)
                }

                // fetchDevices reads account.value, so it must run after the assignment above.
                fetchDevices()

                fetchAccountMessages()
            }
        })
    }

    private fun fetchAccountMessages() {
        OmsManager.authAccountMessages(object : Callback<List<CasMessageModel>> {
            override fun onFailure(call: Call<List<CasMessageModel>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<List<CasMessageModel>>,
                response: Response<List<CasMessageModel>>
            ) {
                // An unsuccessful response keeps the previous messages; a successful one with no
                // body sets them to null.
                if (response.isSuccessful) {
                    _messages.value = response.body()
                }
            }
        })
    }

    private fun fetchDevices() {
        // Falls back to an empty id when no account is loaded, for example after an unsuccessful
        // auth response.
        val authId = account.value?.username ?: ""
        OmsManager.devices(authId, object : Callback<List<LinkDevice>> {

            override fun onResponse(
                call: Call<List<LinkDevice>>,
                response: Response<List<LinkDevice>>
            ) {
                // Stores the body without checking isSuccessful, so an error response sets devices
                // to null.
                _devices.value = response.body()
            }

            override fun onFailure(
                call: Call<List<LinkDevice>>,
                t: Throwable
            ) {
                Countly.sharedInstance()?.crashes()
                    ?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }

        })
    }

    /**
     * Removes only the first entry equal to device, from a copy, and republishes it; no network
     * call is made. If devices is null it stays null.
     */
    fun removeDevice(device: LinkDevice) {
        val current = _devices.value?.toMutableList()
        current?.remove(device)

        _devices.value = current
    }
}
