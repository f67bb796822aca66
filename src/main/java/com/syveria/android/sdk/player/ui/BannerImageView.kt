/*
 * Shows a rotating series of ad banners fetched from the ad schedule service. fetchBannerAds asks
 * for a randomly ordered schedule. A non-empty response cancels any pending timer and starts
 * loadBanners, which advances a wrapping index and passes that banner to loadBanner. loadBanner
 * either skips a banner whose language or postal-code range does not match, or loads its media
 * with Glide. After the banner's duration, a coroutine calls onBannerDismiss, which goes back into
 * loadBanners for the next index. queueJob holds the pending timer, and coroutines start only
 * while the view has a view-tree lifecycle owner.
 */
package com.syveria.android.sdk.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.syveria.android.sdk.R
import com.syveria.android.sdk.SharedManager
import com.bumptech.glide.Glide as GlideApp
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.network.OmsAdsManager
import com.syveria.android.sdk.utils.StoreKey.PREFS_LANGUAGE_LOCALE
import com.syveria.android.sdk.utils.StoreKey.PREFS_LOCATION_COUNTRY
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class BannerImageView : ShapeableImageView {

    /**
     * Starts at -1 so the first increment in loadBanners lands on index 0, and fetchBannerAds
     * resets it for each new schedule.
     */
    private var currentAdIndex: Int = -1
    private var channelId: Long? = null

    /**
     * The pending dismiss timer, overwritten each time a banner starts. Cancelling it stops
     * rotation because onBannerDismiss is then never reached.
     */
    private var queueJob: Job? = null
    /**
     * Read from the update_interval_secs attribute, and -1 when the attribute is absent.
     */
    private var updateMinIntervalSecs: Int = -1

    /**
     * Initialize an ad-manager view with no-initial content.
     */
    constructor(context: Context) : this(context, null, 0) {
        this.initAttrs(null)
    }
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        this.initAttrs(attrs)
    }

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        this.initAttrs(attrs)
    }

    @SuppressLint("RestrictedApi")
    private fun initAttrs(attrs: AttributeSet?) {
        val styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.BannerImageView)
        try {
            updateMinIntervalSecs =
                styleAttrs.getInteger(R.styleable.BannerImageView_update_interval_secs, -1)
        } finally {
            // The finally block recycles the TypedArray even if reading the integer throws.
            styleAttrs.recycle()
        }
    }

    fun fetchBannerAds() {
        currentAdIndex = -1
        Timber.v("Update Interval: $updateMinIntervalSecs")

        // The language comes from the stored locale preference, and the country code is
        // upper-cased before sending.
        val params = mapOf(
            "scope" to "IPTV",
            "language" to PREFS_LANGUAGE_LOCALE.asString(),
            "country-code" to PREFS_LOCATION_COUNTRY.asString().uppercase(),
            "order-by" to "random",
            "types" to "image,gifs",
            "placements" to "6"
        )

        OmsAdsManager().getAdSchedule(
            params,
            object : Callback<List<AdDataModel>> {
                override fun onFailure(call: Call<List<AdDataModel>>, t: Throwable) {
                    t.printStackTrace()
                }

                override fun onResponse(
                    call: Call<List<AdDataModel>>,
                    response: Response<List<AdDataModel>>
                ) {
                    // If the view has no lifecycle owner, nothing launches. A null or empty body
                    // leaves any current rotation running.
                    this@BannerImageView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        response.body()?.let { list ->
                            if (list.isNotEmpty()) {
                                // Stops the previous list's timer so two rotations never drive
                                // this view at once.
                                queueJob?.cancel()
                                loadBanners(list)
                            }
                        }
                    }
                }
            }
        )
    }

    fun cancelScheduleRefresh() {
        queueJob?.cancel()
    }


    private fun skipBanner(banner: AdDataModel, listener: BannerListener) {
        queueJob = this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // A zero or negative duration is raised to 1 second, so a bannerDuration of 0 waits
            // 1000 ms before moving on.
            delay(banner.bannerDuration.coerceAtLeast(1) * 1000L)
            listener.onBannerDismiss(Bundle())
        }
    }

    private fun scheduleRefresh() {
        this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            val timeSlice = 120000L // 2 min
            delay(timeSlice)
            fetchBannerAds()
        }
    }

    internal fun loadBanners(banners: List<AdDataModel>) {
        // The index wraps around: with 3 banners, index 2 becomes 3 and is reset to 0.
        this.currentAdIndex++

        if (currentAdIndex >= banners.size) {
            currentAdIndex = 0
        }

        loadBanner(
            banner = banners[currentAdIndex],
            channelId = channelId,
            listener = object : BannerListener {
                override fun onBannerLoaded() {
                }

                override fun onBannerDismiss(bundle: Bundle) {
                    Timber.tag(this@BannerImageView.javaClass.name)
                        .v("BannerView load next ad-banner.")

                    // Each dismissal goes back in here with the same list, so rotation loops until
                    // queueJob is cancelled.
                    loadBanners(banners)
                }
            }
        )
    }

    fun loadBanner(
        banner: AdDataModel,
        channelId: Long?,
        listener: BannerListener
    ) {
        // A filtered banner is skipped after its duration, so rotation continues.
        banner.languages?.let {
            // A null languages list means no language filter. Otherwise the current locale must be
            // in the list.
            if (!it.contains(PREFS_LANGUAGE_LOCALE.asString())) {
                skipBanner(banner, listener)
                return
            }
        }

        banner.geoPostalCodes?.let {
            // The value is read as "start-end", so "1000-1999" gives the range 1000..1999. Any
            // other number of parts skips this filter. A bound that fails to parse becomes -1.
            val codes = it.split("-")
            if (codes.size == 2) {
                val codeStart = codes[0].toIntOrNull() ?: -1
                val codeEnd = codes[1].toIntOrNull() ?: -1

                val appUser = SharedManager.authAccount()
                // A missing account, region or non-numeric postal code causes the banner to be
                // skipped.
                val postalCode = appUser?.stbDevice?.geoRegion?.postalCode?.toIntOrNull()

                postalCode?.let {
                    if (postalCode !in codeStart..codeEnd) {
                        skipBanner(banner, listener)
                        return
                    }
                } ?: run {
                    skipBanner(banner, listener)
                    return
                }
            }
        }

        this.alpha = 1f
        Timber.v("Shape Banner: ${banner.media.mediaUrl}")

        // Returning false from both listener methods lets Glide go on with its normal display or
        // error handling. SIZE_ORIGINAL loads the media at its source size.
        GlideApp.with(this@BannerImageView)
            .load(banner.media.mediaUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.printStackTrace()

                    // After a failed load, the banner's duration still elapses before rotation
                    // moves on.
                    queueJob = this@BannerImageView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(banner.bannerDuration * 1000L)
                        listener.onBannerDismiss(Bundle())
                    }

                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {

                    if (resource is GifDrawable) {
                        // Makes an animated GIF play once instead of looping.
                        resource.setLoopCount(1)
                    }

                    // The channel id, when set, is the only parameter. Otherwise the map is empty.
                    val params = channelId?.let { mapOf("channel_id" to it.toString()) } ?: mapOf()
                    // The impression is reported as soon as the media is ready.
                    banner.submitImpression(params)

                    queueJob = this@BannerImageView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(banner.bannerDuration * 1000L)
                        // The callback is submitted before dismissal, so it fires once the
                        // banner's full duration has passed.
                        banner.submitCallback(params)
                        listener.onBannerDismiss(Bundle())
                    }
                    return false
                }
            })
            .override(Target.SIZE_ORIGINAL)
            .into(this)
    }

    /**
     * loadBanners reads this field on each call, so a new id applies from the next banner onward.
     */
    fun setChannelId(id: Long?) {
        channelId = id
    }
}
