/*
 * Shows a purchase screen for one media item passed in the "media" argument and offers a
 * pay-per-view or package purchase for it. loadMediaData fills the text, prices and images from
 * that item, creates a MediaViewModel keyed by its id, and wires two buttons. When the view
 * model's data arrives, a preview starts playing in videoView. Both buttons go through
 * createPaymentRequest, which creates a wallet transaction through OmsManager and, on success,
 * navigates to the barcode screen with the click handler's bundle plus the server's trace number
 * and product code. The isLoading flag lets only one transaction request run at a time.
 */
package com.syveria.android.tv.fragment.media

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.WalletCreateResponse
import com.syveria.android.sdk.network.request.WalletTransactionRequest
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.MediaPurchaseFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.resources.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class MediaPurchaseFragment : BaseFragment() {

    /**
     * Set in onCreateView and read only through safe calls, so code that runs without a view, such
     * as a late network callback, does nothing.
     */
    private var binding: MediaPurchaseFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    /**
     * True from sending a wallet request until its callback runs; createPaymentRequest returns
     * early while it is set, so repeated clicks send a single request.
     */
    private var isLoading = false

    /**
     * Gives focus to the play indicator, the same view that loadMediaData focuses once the content
     * is filled in.
     */
    override fun fragmentFocusRedirect() {
        binding?.playIndicator?.requestFocus()
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MediaPurchaseFragmentBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The typed getParcelable overload exists only from API 33; older versions use the
        // deprecated untyped call with a safe cast, so a value of another type becomes null.
        val data: MediaDataModel? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arguments?.getParcelable("media", MediaDataModel::class.java)
            }
            else -> {
                @Suppress("DEPRECATION") arguments?.getParcelable("media") as? MediaDataModel
            }
        }

        // Without a media argument, nothing is loaded: no view model, no observers and no click
        // listeners.
        if (data != null) {
            loadMediaData(data)
        }
    }

    override fun onResume() {
        super.onResume()

        // Starts an analytics view named "VOD Purchase" on every resume.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Purchase")

    }

    private fun loadMediaData(data: MediaDataModel) {
        val params = MediaViewModelParams(
            resources = resources,
            type = "media-playable",
            mediaId = data.id.toString()
        )

        // The provider is scoped to this fragment, so the factory's params are used only when no
        // MediaViewModel exists yet for it; otherwise the existing instance is returned.
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(params))[MediaViewModel::class.java]

        // Must run after viewModel is assigned, because setObservables reads that field and does
        // nothing while it is null.
        setObservables()

        binding?.apply {

            title.setText(data.titleLocation)

            // Genres named "Drama" and "Comedy" become "Drama, Comedy"; null genres leave the text
            // null.
            val genre = data.genres?.map { it.name }?.joinToString(separator = ", ")
            textGenre.setText(genre)

            movieContent.setText(data.descriptionLocation)

            val directors =
                data.casts?.filter { it.department == "Director" }?.map { it.name }?.joinToString(separator = ", ")
            textMovieDirector.setText(directors)

            // Both the "Actor" and "Acting" departments count as cast members.
            val actors =
                data.casts?.filter { it.department == "Actor" || it.department == "Acting" }
                    ?.map { it.name }?.joinToString(separator = ", ")
            textMovieCast.setText(actors)

            val currency = SharedManager.safeOmsConfiguration()?.currency?.currencySymbol
            val maxPrice = data.prices?.baseBuyPrice
            // The currency symbol and baseBuyPrice are passed as they are to the format string,
            // even when either is null.
            moviePrice.setText(getString(R.string.movie_price, currency, maxPrice))

            Timber.v("URL ==> ${data.broadcaster?.profilePath?.videoStorageUrl()}")
            contentProviderImageView.loadNetworkImage(data.broadcaster?.profilePath?.videoStorageUrl())

            payPerViewDescription.setText(data.templates?.payPerViewMsg)

            // Only the first package is shown, and the package button below buys that same
            // package; the container is made visible only when one exists.
            data.packages?.firstOrNull()?.let { co ->
                packageContainer.isVisible = true

                val packageCurrency = SharedManager.safeOmsConfiguration()?.currency?.currencySymbol
                packagePrice.text = getString(R.string.movie_package_price, packageCurrency, co.cost)

                packageDescriptionText.text = co.description

                packageCode.text = co.code

            }

            ivImageViewBack.loadNetworkImage(
                data.backdropPath.let { it?.videoStorageUrl() }, R.drawable.media_placeholder
            )

            playIndicator.requestFocus()

            // A pay-per-view purchase needs baseBuyPrice; when it is missing, the click only logs
            // a message.
            btnBuyPayPerView.setOnClickListener { view ->
                val price = (data.prices?.baseBuyPrice) ?: kotlin.run {
                    Timber.v( "Unable to find amount.")
                    return@setOnClickListener
                }

                // Sent to the wallet API as the transaction's extra data; a null uuid becomes an
                // empty string.
                val videoPayload = mapOf(
                    "movieId" to data.uuid.orEmpty(),
                    "clientPlatform" to "iptv",
                )

                // Arguments for the barcode screen; createPaymentRequest adds the server's results
                // to this bundle before navigating.
                val bundle = bundleOf(
                    Pair("redirectTo", "movie"),
                    Pair("type", "vod_pay_per_view"),
                    Pair("title", "Movie Activation Guide"),
                    Pair("description", data.templates?.payPerViewActivationMsg ?: ""),
                    Pair("logo", data.broadcaster?.profilePath?.videoStorageUrl()),
                )

                this@MediaPurchaseFragment.createPaymentRequest(
                    type = "vod_pay_per_view",
                    amount = price,
                    extra = videoPayload,
                    extras = bundle,
                )

            }

            btnPurchasePackage.setOnClickListener { view ->
                val mp = data.packages?.firstOrNull() ?: return@setOnClickListener

                val videoPayload = mapOf(
                    "videoPackageCode" to mp.code.orEmpty(),
                    "clientPlatform" to "iptv",
                )

                // A package without a cost cannot be bought, so the click is ignored.
                val price = mp.cost ?: return@setOnClickListener

                val bundle = bundleOf(
                    Pair("redirectTo", "movie"),
                    Pair("type", "vod_package"),
                    Pair("title", "Package Activation Guide"),
                    Pair("description", data.templates?.packageActivationMsg ?: ""),
                    Pair("logo", data.broadcaster?.profilePath?.videoStorageUrl()),
                )

                this@MediaPurchaseFragment.createPaymentRequest(
                    type = "vod_package",
                    amount = price,
                    extra = videoPayload,
                    extras = bundle,
                )

            }
        }
    }

    private fun setObservables() {
        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        viewModel?.data?.observe(viewLifecycleOwner) { res ->
            if (res.video?.mediaSources == null || res.video?.mediaSources?.isNotEmpty() == true) {
                // This branch runs when the source list is null or not empty; with a null list,
                // the player is initialised but the return below stops before anything plays.
                initQuickPlayer()

                // Prefer DASH, then HLS, then the first source with a non-text mime type
                val mediaSource = (res.video?.mediaSources?.find { it.mimeType?.contains("dash+xml") == true }
                    ?: res.video?.mediaSources?.find { it.mimeType?.contains("vnd.apple.mpegurl") == true }
                    ?: res.video?.mediaSources?.find { it.mimeType?.contains("text") == false })

                // With no matching source or URL, nothing plays, although the player has already
                // been set up.
                val mediaUrl = mediaSource?.url?.videoStorageUrl() ?: return@observe

                binding?.videoView?.isVisible = true
                binding?.videoView?.play(SecureMediaItem(url = mediaUrl))

                // The preview stops and hides itself after two minutes
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(120_000)
                    binding?.videoView?.stop(true)
                    binding?.videoView?.destroy()
                    binding?.videoView?.isVisible = false
                }
            }
        }
    }

    private fun createPaymentRequest(type: String, amount: String, extra: Map<String, String>, extras: Bundle) {
        if (isLoading) return

        isLoading = true

        // Whether the transaction is a sandbox one comes from the local release flag.
        val dataModel = WalletTransactionRequest(
            amount = amount,
            type = type,
            sandbox = SharedManager.local.isSandboxRelease,
            extra = extra,
        )

        OmsManager.walletTransactionCreate(dataModel, object : Callback<WalletCreateResponse> {
            override fun onResponse(call: Call<WalletCreateResponse>, response: Response<WalletCreateResponse>) {
                isLoading = false

                // Both buttons are reset, whichever one started the request.
                binding?.btnBuyPayPerView?.setLoading(isLoading)
                binding?.btnPurchasePackage?.setLoading(isLoading)

                val res = response.body()
                // On an error status, the error body is parsed with the status code into an API
                // error and shown in textError; with no error body, no message appears.
                if (!response.isSuccessful || res == null) {
                    response.errorBody()?.string()?.toApiError(response.code())?.apply {
                        binding?.textError?.apiErrorMessage(message)
                    }
                    return
                }

                // putLong replaces the string "type" set by the click handler with the response
                // amount, or 0 when that amount is absent.
                extras.putLong("type", response.body()?.amount ?: 0L)
                extras.putString("traceNumber", res.traceNumber.toString())
                extras.putString("productCode", res.productCode.toString())

                // The callback can arrive after the fragment has been detached, and
                // findNavController would throw then, so navigation happens only while it is
                // added.
                if (isAdded) findNavController().navigate(com.syveria.android.tv.R.id.nav_gpay_barcode, extras)
            }

            override fun onFailure(call: Call<WalletCreateResponse>, t: Throwable) {
                // Transport failures, such as having no network, are recorded as handled
                // exceptions, tagged with details of the call.
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())

                t.printStackTrace()

                isLoading = false

                binding?.btnBuyPayPerView?.setLoading(isLoading)
                binding?.btnPurchasePackage?.setLoading(isLoading)
                // The throwable is wrapped in NetworkRequestError so its message can be shown in
                // the same error view that the HTTP error path uses.
                binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }
        })
    }

    private fun initQuickPlayer() {
        // requireContext throws if the fragment is detached; this is called from the data
        // observer, which runs only while the view exists.
        val context = requireContext()

        val engine: PlayerEngine? = SharedManager.preparePlayerEngine(context)

        // Uses a player engine prepared by SharedManager, with VOD content type, stored aspect
        // ratio and language preferences, the configured user agent and high-latency load control.
        binding?.videoView?.initVideoView(
            engine = engine,
            options = PlayerInitOption(
                activity = activity,
                contentType = PlayerContentType.VOD,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                exoLoadController = ExoHelper().loadControl(PlayerLatency.HIGH_LATENCY)
            )
        )

        binding?.videoView?.loading(false)
    }

    override fun onPause() {
        super.onPause()

        // Pauses the preview whenever the fragment leaves the foreground.
        binding?.videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the video view when the fragment itself is destroyed, not just its view.
        binding?.videoView?.destroy()
    }

}
