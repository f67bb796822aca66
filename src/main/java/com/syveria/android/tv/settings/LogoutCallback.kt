/*
 * Forwards the outcome of the logout request to the UI: any received response calls logoutBase on
 * the fragment's parent activity, if one is present, while a network failure only prints the stack
 * trace.
 */
package com.syveria.android.tv.settings

import com.syveria.android.sdk.network.response.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogoutCallback(private val fragment: SettingsFragment) : Callback<BaseResponse> {
    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        t.printStackTrace()
    }

    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        fragment.parentActivity()?.let { activity ->
            activity.logoutBase()
        }
    }

}
