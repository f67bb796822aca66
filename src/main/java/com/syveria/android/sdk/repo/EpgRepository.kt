/*
 * Refreshes the programme-guide data held in SharedManager from the backend and answers local
 * queries on it. Each sync method makes one asynchronous Retrofit call, replaces the matching
 * shared collection when data arrives, and then calls onSyncFinished once, with a Throwable or
 * null. The category, channel and guide syncs also record failures in Countly.
 * channelRecommendations and channelFavorites read only the cached channels, so their results
 * reflect the last successful syncChannels.
 */
package com.syveria.android.sdk.repo

import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.Platform
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannelCategory as ChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram as ChannelProgramGuide
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.network.OmsAdsManager
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.factory.NetworkRequestException
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.toUtc

import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EpgRepository {

    /**
     * A non-successful response has no body, so the cached categories are kept and the callback
     * still gets null; only transport failures reach it as errors.
     */
    fun syncCategories(onSyncFinished: (error: Throwable?) -> Unit) {
        OmsManager.channelCategories(object : Callback<List<ChannelCategory>> {
            override fun onFailure(call: Call<List<ChannelCategory>>, t: Throwable) {
                t.printStackTrace()
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())

                onSyncFinished(t)
            }

            override fun onResponse(
                call: Call<List<ChannelCategory>>,
                response: Response<List<ChannelCategory>>
            ) {
                // Clearing before addAll replaces the earlier categories rather than merging new
                // ones into them.
                response.body()?.let {
                    SharedManager.channelCategories.clear()
                    SharedManager.channelCategories.addAll(it)
                }

                onSyncFinished(null)
            }
        })
    }

    /**
     * The country filter comes from the stored region; unlike the category sync, HTTP error codes
     * are checked here and reported as failures.
     */
    fun syncChannels(onSyncFinished: (error: Throwable?) -> Unit) {
        val options = mapOf("country" to StoreKey.REGION_COUNTRY.asString())

        OmsManager.fetchChannels(options, object : Callback<List<EpgChannel>> {
            override fun onResponse(
                call: Call<List<EpgChannel>>, response: Response<List<EpgChannel>>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        SharedManager.setChannels(it.toMutableList())
                    }
                } else {
                    // Wraps the status code, the reason phrase and the error body text, which is
                    // empty when there is none, so callers and Countly can see why the server
                    // refused.
                    val error = NetworkRequestException(response.code(), response.message(), response.errorBody()?.string().orEmpty())
                    Countly.sharedInstance()?.crashes()?.recordHandledException(
                        error,
                        call.toSegmentation()
                    )
                    // Returning here stops the callback from also being called with null below.
                    onSyncFinished(error)
                    return
                }

                onSyncFinished(null)
            }

            override fun onFailure(call: Call<List<EpgChannel>>, t: Throwable) {
                t.printStackTrace()
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())

                onSyncFinished(t)
            }
        })
    }

    /**
     * Asks for programmes from the current moment on, formatted as a UTC ISO-8601 timestamp with
     * milliseconds and a literal Z suffix.
     */
    fun syncChannelGuide(onSyncFinished: (error: Throwable?) -> Unit) {
        val options = mapOf(
            "from" to Date().toUtc().format(format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        )

        OmsManager.channelProgrammeGuide(options, object : Callback<List<ChannelProgramGuide>> {
            override fun onFailure(call: Call<List<ChannelProgramGuide>>, t: Throwable) {
                t.printStackTrace()
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())

                onSyncFinished(t)
            }

            override fun onResponse(
                call: Call<List<ChannelProgramGuide>>,
                response: Response<List<ChannelProgramGuide>>
            ) {
                // As with categories, an error response leaves the previous guide in place and
                // still reports success.
                response.body()?.let {
                    SharedManager.channelProgrammeGuide.clear()
                    SharedManager.channelProgrammeGuide.addAll(it)
                }

                onSyncFinished(null)
            }
        })
    }

    /**
     * Preload all ads for this session
     */
    fun preloadAds(onSyncFinished: (error: Throwable?) -> Unit) {
        // Without an ad service the sync counts as finished at once, and adModels keeps whatever
        // it held.
        if (!SharedManager.hasAdService()) {
            onSyncFinished(null)
            return
        }

        // IPTV builds report android-box whatever the tablet flag says; other platforms report
        // tablet or phone based on the stored device type.
        val platform = if (CasApplication.context.properties().platform == Platform.IPTV)
            "android-box" else if (StoreKey.DEVICE_TABLET_TYPE.asBoolean()) "tablet" else "phone"

        val options = mapOf(
            "device" to platform,
            "ad_platform" to CasApplication.context.properties().platform.name.lowercase(),
            "country" to StoreKey.PREFS_LOCATION_COUNTRY.asString(),
            "language" to StoreKey.PREFS_LANGUAGE_LOCALE.asString(),
            "country_code" to SharedManager.cache.localeCountry
        )

        OmsAdsManager().adsPreload(options, object : Callback<List<AdDataModel>> {
            override fun onResponse(
                call: Call<List<AdDataModel>>,
                response: Response<List<AdDataModel>>
            ) {
                // Clearing happens before the status check, so an error response empties the ads
                // instead of keeping older ones.
                SharedManager.adModels.clear()
                if (response.isSuccessful)
                    SharedManager.adModels.addAll(response.body() ?: listOf())

                onSyncFinished(null)
            }

            // Ad failures are neither recorded nor passed on: both callbacks report null, so this
            // sync never makes onSyncFinished receive an error.
            override fun onFailure(call: Call<List<AdDataModel>>, t: Throwable) {
                t.printStackTrace()
                onSyncFinished(null)
            }
        })
    }

    /**
     * Keeps channels that have a recommendation score, highest score first, at most ten; channels
     * with equal scores keep their cached order because the sort is stable.
     */
    fun channelRecommendations(): List<EpgChannel> {
        return SharedManager.safeChannels().filter {
            it.meta?.recommendation != null
        }.sortedByDescending { it.meta?.recommendation }.take(10)
    }

    /**
     * Favorite ids are stored as strings, so each channel id is converted to a string before the
     * lookup; the result follows the cached channel order, not the order in which favorites were
     * saved.
     */
    fun channelFavorites(): List<EpgChannel> {
        val favorites = StoreKey.FAVORITE_CHANNELS.asSetList()

        return SharedManager.safeChannels().filter {
            favorites.contains(it.id.toString())
        }
    }
}
