package com.syveria.android.sdk.network

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.withDeviceHeaders
import com.squareup.moshi.Moshi
import java.util.Date
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The ads service named by the OMS configuration (ads_oms.api_url, with its token). Without it
 * every call is a silent no-op, as in OmsManager.
 */
class OmsAdsManager {

    private val service: AdsService? = SharedManager.safeOmsConfiguration()?.adsOms?.let { ads ->
        Retrofit.Builder()
            .addConverterFactory(
                MoshiConverterFactory.create(Moshi.Builder().add(Date::class.java, MoshiDateAdapterFactory()).build())
            )
            .baseUrl(ads.apiUrl)
            .client(OkHttpClientManager.okHttpClient.newBuilder()
                .addInterceptor { chain -> chain.proceed(chain.request().withDeviceHeaders("Bearer ${ads.token}")) }
                .build())
            .build()
            .create(AdsService::class.java)
    }

    /** Every ad of the session, for the device, platform, country and language given. */
    fun adsPreload(request: Map<String, String>, callback: Callback<List<AdDataModel>>) {
        service?.adsPreload(request)?.enqueue(callback)
    }

    /** The ads scheduled now for the scope, placements and types given. */
    fun getAdSchedule(request: Map<String, String>, callback: Callback<List<AdDataModel>>) {
        service?.adSchedule(request)?.enqueue(callback)
    }

    /** Reports that the ad [uuid] was shown. */
    fun adImpression(uuid: String, request: Map<String, String>) {
        service?.adImpression(uuid, request)?.enqueue(reported)
    }

    /** Reports that the ad [uuid] ended or was left, with what [request] says (e.g. the duration). */
    fun adCallback(uuid: String, request: Map<String, String>) {
        service?.adCallback(uuid, request)?.enqueue(reported)
    }

    /** Reports are sent and forgotten: an ad never waits for them. */
    private val reported = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            response.body()?.close()
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            t.printStackTrace()
        }
    }

    /** Paths are relative: they resolve under the path of ads_oms.api_url. */
    private interface AdsService {
        @GET("preload")
        fun adsPreload(@QueryMap request: Map<String, String>): Call<List<AdDataModel>>

        @GET("schedule")
        fun adSchedule(@QueryMap request: Map<String, String>): Call<List<AdDataModel>>

        @POST("{uuid}/impression")
        fun adImpression(@Path("uuid") uuid: String, @QueryMap request: Map<String, String>): Call<ResponseBody>

        @POST("{uuid}/callback")
        fun adCallback(@Path("uuid") uuid: String, @QueryMap request: Map<String, String>): Call<ResponseBody>
    }
}
