/*
 * Retrofit callback for a BaseResponse call that discards the outcome: onResponse and onFailure
 * are both empty, so neither a server reply nor a network failure has any effect.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.network.response.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private class ChannelPlayDestroyCallback internal constructor() : Callback<BaseResponse> {
    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
    }

    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
    }
}
