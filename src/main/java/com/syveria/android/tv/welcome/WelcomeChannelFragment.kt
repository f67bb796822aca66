/*
 * Runs a TV launcher welcome screen: it greets the signed-in account, wires the primary,
 * notifications and settings buttons, fills up to six app tiles from server menu contents, and
 * plays the configured home channel in an embedded video view. The player is rebuilt in every
 * onResume through initPlayer, which picks the home channel and hands its id to loadChannel.
 * onPause stops it, and onDestroyView destroys it and clears the binding, so every late network
 * callback reaches the views only through null-safe calls. Tapping an app tile may check a package
 * subscription first; if the check fails, a payment request starts whose completion runs the cart,
 * payment driver and checkout chain in createCartWithProduct. The fragment is its own player
 * listener and uses bufferQueue to delay the loading indicator during buffering.
 */
package com.syveria.android.tv.welcome

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.CasPaymentModel
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.network.request.CartCheckoutRequest
import com.syveria.android.sdk.network.request.CartPaymentResponse
import com.syveria.android.sdk.network.request.CartProductRequest
import com.syveria.android.sdk.network.request.CartResponse
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.player.PlayerEngineError
import com.syveria.android.sdk.player.PlayerEngineErrorListener
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.WelcomeChannelFragmentBinding
import com.syveria.android.tv.extension.launchApplication
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.payment.WebPaymentFragment
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R as commonR
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Implements both player listener interfaces so initPlayer can pass this instance as the error
 * listener and the engine listener; state, error and block view events from the embedded player
 * come back to the overrides at the end of the class.
 */
class WelcomeChannelFragment :
    BaseFragment(),
    PlayerEngineListener,
    PlayerEngineErrorListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; responses that arrive after the view is
     * gone find null and change nothing.
     */
    private var _binding: WelcomeChannelFragmentBinding? = null
    /**
     * Holds the single pending delayed-loader job; each BUFFERING or LOADING event cancels the
     * previous job before replacing it and READY cancels it, so at most one is waiting.
     */
    private var bufferQueue: Job? = null

    override fun hasNavigationBar() = false

    /**
     * Decoder details reported by the player are ignored on this screen.
     */
    override fun logDecoders(mimeType: String, codec: String) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned root itself.
        _binding = WelcomeChannelFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        parentActivity()?.closeNavigationMenu(true)

        // The greeting is only set when an account is signed in; otherwise the text keeps its
        // layout default.
        SharedManager.authAccount()?.let {
            _binding?.textName?.text = getString(commonR.string.launcher_hi, it.name)
        }

        // Gives the primary button initial focus so D-pad navigation starts there.
        _binding?.btnPrimaryLayout?.requestFocus()

        _binding?.btnPrimaryLayout?.setOnClickListener {
            findNavController().navigate(R.id.nav_home_fragment)
        }

        // This button and the settings button pass the same arguments; only the destination
        // differs, so keep the keys in step with what both destinations read.
        _binding?.btnNotifications?.setOnClickListener {
            findNavController().navigate(
                R.id.home_accounts,
                Bundle().apply {
                    putString("navigation", "SETTINGS")
                    putBoolean("optionNavigationBar", false)
                },
            )
        }

        _binding?.btnSettings?.setOnClickListener {
            findNavController().navigate(
                R.id.home_settings_root,
                Bundle().apply {
                    putString("navigation", "SETTINGS")
                    putBoolean("optionNavigationBar", false)
                },
            )
        }

        _binding?.bannerImageView?.fetchBannerAds()

        // Fills the launcher tiles from the menu contents; tiles with no matching entry keep their
        // layout defaults.
        OmsManager.menuContents(
            callback = object : Callback<List<MenuContentModel>> {
                override fun onResponse(
                    call: Call<List<MenuContentModel>>,
                    response: Response<List<MenuContentModel>>,
                ) {
                    // Position in the sorted result picks the tile: the first model goes to
                    // btnOne, and so on. With eight matching models only the first six by priority
                    // are used; with three, btnFour to btnSix stay untouched.
                    val menuIds = listOf(
                        R.id.btnOne,
                        R.id.btnTwo,
                        R.id.btnThree,
                        R.id.btnFour,
                        R.id.btnFive,
                        R.id.btnSix,
                    )
                    // Platform is uppercased before comparing, so "iptv" and "IPTV" both match,
                    // while placement must be exactly "LAUNCHER". A null body fills nothing.
                    response.body()
                        ?.filter { it.platform?.uppercase() == "IPTV" && it.meta?.placement == "LAUNCHER" }
                        ?.sortedBy { it.priority }
                        ?.forEachIndexed { index, model ->
                            if (index < menuIds.size) {
                                // The lookup yields null once the binding is cleared, and
                                // loadApplication then returns without doing anything.
                                loadApplication(model, _binding?.root?.findViewById<View>(menuIds[index]))
                            }
                        }
                }

                // A failed request is only logged, so the tiles keep their defaults.
                override fun onFailure(call: Call<List<MenuContentModel>>, t: Throwable) {
                    t.printStackTrace()
                }
            },
        )
    }

    /**
     * Called from every onResume, so the video view is initialised again after each pause, and the
     * home channel is looked up again each time.
     */
    private fun initPlayer() {
        // Clears a block message left from an earlier attempt before the view is initialised
        // again.
        _binding?.videoView?.hideBlockView()

        val context = requireContext()

        // prepare player engine
        val engine = SharedManager.preparePlayerEngine(context = context)
        // Only the exact property value "UDPXY" selects the UDPXY load control; a missing or
        // different value passes null to loadControl.
        val enablePlayerLatency = SharedManager.local
            .properties["PLAYER_LATENCY"] == "UDPXY"
        // Registering this fragment as both listeners routes onPlayerError, onPlayerStateChanged
        // and onPlayerBlockViewUpdate back into this class.
        _binding?.videoView?.initVideoView(
            engine,
            PlayerInitOption(
                contentType = PlayerContentType.CHANNEL,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark(),
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                exoLoadController = ExoHelper().loadControl(if (enablePlayerLatency) PlayerLatency.UDPXY else null),
                forceHighestSupportedBitrate = CasApplication.context.properties().playerConfiguration.forceHighestSupportedBitrate,
                onPlayerErrorListener = this@WelcomeChannelFragment,
                playerEngineListener = this@WelcomeChannelFragment,
            ),
        )

        // Load the configured home channel on startup
        val homeChannel = SharedManager.safeOmsConfiguration()
            ?.appHomeChannelNumber
            ?.toIntOrNull()

        // The configured number arrives as text and is parsed with toIntOrNull: "12" becomes 12
        // and is matched against channelNo, while a missing or non-numeric value becomes null and
        // goes straight to the not-found message.
        if (homeChannel != null) {
            SharedManager.safeChannels()
                .firstOrNull { it.channelNo == homeChannel }
                ?.let {
                    loadChannel(it.id.toString())
                    // Leaves initPlayer so the not-found block below is only shown when no channel
                    // matched.
                    return
                }
        }

        // Reached when no home channel is configured, when it is not a number, or when no loaded
        // channel has that number.
        _binding?.videoView
            ?.showBlockView(
                BlockMessage(
                    title = getString(
                        commonR.string.common_not_found_title,
                    ),
                    message = getString(
                        commonR.string.common_channel_not_found,
                    ),
                    textSize = context.resources.getDimension(commonR.dimen.font_sm),
                ),
            )
    }

    override fun onResume() {
        super.onResume()

        _binding?.dateTimeView?.resumeTimer()

        // A fresh analytics view named "Home Menu" is started on every resume, not only on first
        // display.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Home Menu")

        // Runs after the timer resumes; this also restarts the home channel each time the screen
        // comes back.
        initPlayer()
    }

    override fun onPause() {
        super.onPause()

        // Pauses the clock and the player in the reverse of the onResume order; initPlayer sets
        // the player up again on the next resume.
        _binding?.dateTimeView?.pauseTimer()
        _binding?.videoView?.pause()
        _binding?.videoView
            ?.stop(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The video view is destroyed before the binding is dropped, because after that it can no
        // longer be reached.
        _binding?.videoView?.destroy()
        _binding = null
    }

    /**
     * Requests play details for one channel with no extra parameters and updates the video view
     * from the response.
     */
    private fun loadChannel(channelId: String) {
        OmsManager.channelPlayContent(
            channelId,
            emptyMap(),
            object : Callback<ChannelPlayResponse> {
                override fun onResponse(
                    call: Call<ChannelPlayResponse>,
                    response: Response<ChannelPlayResponse>,
                ) {
                    // Stops the current playback on every HTTP response, successful or not, before
                    // a new stream or a block message is shown.
                    _binding?.videoView?.stop(true)

                    if (response.isSuccessful) {
                        val body = response.body()
                        val channel = response.body()?.data

                        // The activity is told about the channel even when the data is null.
                        parentActivity()?.onEpgChannelChanged(channel)

                        // Neither a stream nor a deep link: show the failure reason
                        if (channel == null || (channel.channelPlayUrl == null && channel.meta?.deepLinkUrl == null)) {
                            val expired = body?.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code
                            val responseTitle = body?.title
                            val responseMessage = body?.message
                            // Title precedence: an expired subscription wins, then a non-empty
                            // server title, then a built text. For example, no expiry code and an
                            // empty title for channel 5 named News gives "Error ( 5 : News )".
                            val title = when {
                                expired -> getString(commonR.string.subscription_expire_title)
                                !responseTitle.isNullOrEmpty() -> responseTitle
                                else -> "Error ( ${channel?.channelNo} : ${channel?.localizedName} )"
                            }
                            // The message follows the same precedence as the title: expired text,
                            // then a non-empty server message, then the fixed fallback.
                            val message = when {
                                expired -> getString(commonR.string.subscription_expire_message)
                                !responseMessage.isNullOrEmpty() -> responseMessage
                                else -> "This channel is temporarily unavailable due to technical failure."
                            }
                            // An exact match of this local property selects the app's own
                            // drawable; any other or missing value uses the common playback
                            // failure icon.
                            val icon = if (SharedManager.local
                                    .properties["package_subscription_error"] == "dynamic_resource_drawable_99"
                            ) {
                                R.drawable.dynamic_resource_drawable_99
                            } else {
                                commonR.drawable.playback_failure
                            }
                            _binding?.videoView?.showBlockView(
                                BlockMessage(
                                    backgroundColor = Color.BLACK,
                                    icon = icon,
                                    title = title,
                                    message = message,
                                    autoRetryDuration = -1,
                                ),
                            )
                            // Returning here skips the playback step and the click listener for an
                            // unplayable channel.
                            return
                        }

                        // A channel without a content rating is checked as rating 0.
                        val isRestricted = SharedManager.authProfileRestricted(
                            channel.contentRating ?: 0,
                        )

                        // Playback starts only when the derived URL is non-null and the profile is
                        // not restricted; otherwise this branch shows no block message and the
                        // view stays stopped.
                        val playUrl = channel.channelPlayUrl()
                        if (playUrl != null &&
                            !isRestricted
                        ) {
                            _binding?.videoView?.hideBlockView()
                            // The loader is shown at once, before the engine reports any state;
                            // onPlayerStateChanged hides it on READY.
                            _binding?.videoView?.loading(true)
                            // DRM id, license URL and subscriber id are passed as they are, so any
                            // of them may be null in the properties map.
                            _binding?.videoView?.play(
                                SecureMediaItem(
                                    url = playUrl,
                                    properties = mapOf(
                                        "drm_content_id" to channel.meta?.drmContentId,
                                        "drm_license_url" to channel.meta?.drmLicenseUrl,
                                        "scope" to "IPTV",
                                        "subscriber_id" to SharedManager.authAccount()?.username,
                                    ),
                                ),
                            )
                        }

                        // Tapping the preview opens the channel for every channel that passed the
                        // check above, including a restricted one or one with only a deep link.
                        _binding?.playerContainerView?.setOnClickListener {
                            openChannelPlay(channel)
                        }
                    } else {
                        response.errorBody()?.string()?.let { it.toApiError(response.code()) }
                        // Any non-2xx answer shows the same generic failure block, whatever the
                        // server returned.
                        _binding?.videoView?.showBlockView(
                            BlockMessage(
                                backgroundColor = Color.BLACK,
                                icon = commonR.drawable.playback_failure,
                                title = "Error",
                                message = "This channel is temporarily unavailable due to technical failure.",
                                autoRetryDuration = -1,
                            ),
                        )
                    }
                }

                // On a transport failure nothing is stopped or shown; the video view keeps its
                // current state.
                override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
                    t.printStackTrace()
                }
            },
        )
    }

    /**
     * Binds one menu model to one tile: loads its icon and sets the click handling that launches
     * the app, opens its store page or starts a purchase.
     */
    private fun loadApplication(applicationModel: MenuContentModel, carouselItem: View?) {
        if (carouselItem == null) {
            return
        }

        // The icon view is found by the tag "appModel" inside the tile; a tile without that tag
        // gets no image.
        carouselItem.findViewWithTag<ImageView>("appModel")
            ?.loadNetworkImage(applicationModel.icon?.omsStorageUrl())

        // Click rules: without an app link the click is ignored; without packages the app is
        // handled directly; otherwise the subscription is checked first.
        carouselItem.setOnClickListener {
            val applicationLink = applicationModel.meta?.androidAppLink
            val packages = applicationModel.meta?.packages
            // check pre install apps
            if (applicationLink == null) {
                return@setOnClickListener
            }

            if (packages == null) {
                context?.let {
                    // When launchApplication returns true, the Play Store listing for the link is
                    // opened, and if no activity handles the market URI the web store page is
                    // opened instead; the link is used as the package id in both URLs.
                    if (it.launchApplication(applicationLink)) {
                        try {
                            val googlePlayIntent = Intent(
                                Intent.ACTION_VIEW,
                                "market://details?id=$applicationLink".toUri(),
                            )
                            googlePlayIntent.setPackage("com.android.vending")
                            startActivity(googlePlayIntent)
                        } catch (anf: ActivityNotFoundException) {
                            val browserIntent = Intent(
                                Intent.ACTION_VIEW,
                                "https://play.google.com/store/apps/details?id=$applicationLink".toUri(),
                            )
                            startActivity(browserIntent)
                        }
                    }
                }
                return@setOnClickListener
            }

            // The tile is disabled while the subscription request runs so repeated presses do not
            // send duplicate requests, and it is re-enabled when the check answers.
            carouselItem.isEnabled = false
            applicationSubscription(packages) { result ->
                carouselItem.isEnabled = true
                // The result is true only for a 2xx subscription response; any other HTTP answer
                // takes the payment branch.
                if (result == true) {
                    context?.let {
                        if (it.launchApplication(applicationLink)) {
                            try {
                                val googlePlayIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    "market://details?id=$applicationLink".toUri(),
                                )
                                googlePlayIntent.setPackage("com.android.vending")
                                startActivity(googlePlayIntent)
                            } catch (anf: ActivityNotFoundException) {
                                val browserIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    "https://play.google.com/store/apps/details?id=$applicationLink".toUri(),
                                )
                                startActivity(browserIntent)
                            }
                        }
                    }
                } else {
                    // request payment view
                    context?.let {
                        // Starts the app purchase request with the link, a fixed product code and
                        // the menu model; its completion runs the cart chain with the tile's
                        // packages string as the product code.
                        it.tvApplication()?.processRequest(
                            parentActivity() as AppCompatActivity?,
                            Bundle().apply {
                                putString("type", "AppDialog")
                                putString("packageName", applicationLink)
                                putString(
                                    "productCode",
                                    "PRODUCT_BASE_PACKAGE",
                                )
                                putParcelable("model", applicationModel)
                            },
                            completion = {
                                createCartWithProduct(packages)
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Answers whether the account holds the given add-on packages: a 2xx response reports true and
     * any other HTTP status reports false.
     */
    private fun applicationSubscription(packages: String, callback: SharedCallback<Boolean?>) {
        OmsManager.authAccountSubscription(
            mapOf(
                "type" to "PRODUCT_PACKAGE_ADDON",
                "packages" to packages,
            ),
            callback = object : Callback<AuthResponse> {
                override fun onResponse(
                    call: Call<AuthResponse>,
                    response: Response<AuthResponse>,
                ) {
                    callback.onCallback(response.isSuccessful)
                }

                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    // The error is recorded with the analytics crash reporter together with the
                    // segmentation data taken from the call.
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                    t.printStackTrace()
                }
            },
        )
    }

    private fun createCartWithProduct(packageCode: String) {
        // The chain runs cartCreate, then cartProducts, then the payment driver choice, then
        // cartCheckout, then the web payment. blockLoader(false) is called after the checkout
        // response or when any step fails.
        parentActivity()?.blockLoader(true)

        // Each failure branch below turns the blocking loader off, because the following step will
        // not run.
        OmsManager.cartCreate(
            object : Callback<CartResponse> {
                override fun onResponse(
                    call: Call<CartResponse>,
                    response: Response<CartResponse>,
                ) {
                    if (response.isSuccessful) {
                        // Missing payments or products default to empty lists and a missing cart
                        // token to an empty string, so the chain goes on with these values.
                        val payments = response.body()?.payments ?: listOf()
                        val products = response.body()
                            ?.products ?: listOf()
                        val cartToken = response.body()?.cartToken ?: ""

                        // Keeps only the products whose code equals the package code; if none
                        // match, an empty list is sent to the server.
                        var selectedProducts = products.filter {
                            it.code == packageCode
                        }

                        OmsManager.cartProducts(
                            CartProductRequest(
                                cartToken = cartToken,
                                products = selectedProducts,
                            ),
                            object : Callback<CartResponse> {
                                override fun onResponse(
                                    call: Call<CartResponse>,
                                    response: Response<CartResponse>,
                                ) {
                                    if (response.isSuccessful) {
                                        // Checkout uses the token from this second response, not
                                        // the one from cart creation, and sends an empty string if
                                        // it is missing.
                                        val checkoutToken = response.body()?.cartToken

                                        // The driver arrives either at once, for zero or one
                                        // driver, or after the user picks one in the option
                                        // dialog.
                                        getPaymentDriver(payments) { paymentDriver ->
                                            if (paymentDriver != null) {
                                                OmsManager.cartCheckout(
                                                    request = CartCheckoutRequest(
                                                        cartToken = checkoutToken ?: "",
                                                        paymentDriver = paymentDriver.code,
                                                    ),
                                                    object : Callback<CartPaymentResponse> {
                                                        override fun onResponse(
                                                            call: Call<CartPaymentResponse>,
                                                            response: Response<CartPaymentResponse>,
                                                        ) {
                                                            if (response.isSuccessful) {
                                                                parentActivity()?.blockLoader(
                                                                    false,
                                                                )
                                                                val paymentUrl =
                                                                    response.body()
                                                                        ?.paymentUrl
                                                                // With a null payment URL the loader is already off
                                                                // and nothing further is shown.
                                                                if (paymentUrl != null) {
                                                                    // The web payment dialog gets the URL and the chosen
                                                                    // driver's callback results and is shown as a child
                                                                    // of this fragment.
                                                                    WebPaymentFragment().apply {
                                                                        Timber.v("Payment: $paymentUrl")
                                                                        arguments = Bundle().apply {
                                                                            putString(
                                                                                "url",
                                                                                paymentUrl,
                                                                            )
                                                                            putString(
                                                                                "callback_results",
                                                                                paymentDriver.callbackResults,
                                                                            )
                                                                        }
                                                                    }.show(
                                                                        childFragmentManager,
                                                                        "WebPaymentFragment",
                                                                    )
                                                                }
                                                            } else {
                                                                response.errorBody()?.string()?.let {
                                                                    it.toApiError(response.code())
                                                                }
                                                                parentActivity()?.blockLoader(false)
                                                            }
                                                        }

                                                        override fun onFailure(
                                                            call: Call<CartPaymentResponse>,
                                                            t: Throwable,
                                                        ) {
                                                            Countly.sharedInstance()?.crashes()?.recordHandledException(
                                                                t,
                                                                call.toSegmentation(),
                                                            )
                                                            t.printStackTrace()
                                                            parentActivity()?.blockLoader(false)
                                                        }
                                                    },
                                                )
                                            } else {
                                                // A null driver means the list was empty;
                                                // getPaymentDriver has already shown a notification,
                                                // so only the loader is cleared.
                                                parentActivity()?.blockLoader(false)
                                            }
                                        }
                                    } else {
                                        parentActivity()?.blockLoader(false)
                                    }
                                }

                                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                                    t.printStackTrace()
                                    parentActivity()?.blockLoader(false)
                                }
                            },
                        )
                    } else {
                        parentActivity()?.blockLoader(false)
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                    t.printStackTrace()
                    parentActivity()?.blockLoader(false)
                }
            },
        )
    }

    /**
     * Zero drivers: a notification is shown and null is passed to the callback. One driver: it is
     * returned at once. More: a confirm dialog lists them, and a pick at index 1 of three returns
     * drivers[1], which relies on the options being built in the same order as drivers.
     */
    fun getPaymentDriver(
        drivers: List<CasPaymentModel>,
        callback: SharedCallback<CasPaymentModel?>,
    ) {
        if (drivers.isEmpty()) {
            parentActivity()?.showNotification("Payment services unavailable. Please try again later.")
            callback.onCallback(null)
            return
        }

        if (drivers.size == 1) {
            callback.onCallback(drivers.first())
            return
        }

        // Each option carries the driver code and title, in list order.
        val paymentDrivers: List<OptionListItem> =
            drivers.map { OptionListItem(it.code, it.title) }

        val bundle = Bundle()
        bundle.putSerializable("type", OptionDialogType.CONFIRM)
        bundle.putString("title", "Choose Payment Method")
        bundle.putString("message", "On selecting payment method, You will be redirect to payment screen.")
        bundle.putParcelableArrayList("options", ArrayList(paymentDrivers))
        val dialog = OptionDialogFragment()
        dialog.arguments = bundle
        dialog.setSelectionListener {
            // The dialog is dismissed before the callback so the checkout that follows does not
            // run under it.
            dialog.dismiss()
            callback.onCallback(drivers[it])
        }
        dialog.show(childFragmentManager, "OptionDialog")
    }

    /**
     * Forwards the error to the shared listener and passes this fragment's video view instead of
     * the view given in the parameter.
     */
    override fun onPlayerError(error: PlayerEngineError, videoView: SecureVideoView?) {
        SharedManager.listeners?.onPlayerEngineErrorListener?.onPlayerError(
            error,
            _binding?.videoView,
        )
    }

    /**
     * When the block view is hidden, the temporary black view is hidden as well; when it is shown,
     * the temporary black view is only shown if the real block view is not already showing, so the
     * two do not stack.
     */
    override fun onPlayerBlockViewUpdate(visible: Boolean) {
        if (!visible) {
            _binding?.videoView?.tempBlockBlackView(visible = false)
        } else {
            if (_binding?.videoView?.blockView()?.isShowing == true) {
                return
            }

            _binding?.videoView?.tempBlockBlackView(visible = true)
        }
    }

    /**
     * Delays the loader by 2000 ms during buffering or loading: buffering that ends in READY after
     * 1.5 s cancels the job and the loader never shows, while 3 s of buffering shows it at 2 s and
     * READY hides it.
     */
    override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {
        Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
        when (newState) {
            PlayerState.BUFFERING -> {
                bufferQueue?.cancel()
                // The job runs in the fragment's lifecycle scope, so it is cancelled when that
                // lifecycle ends.
                bufferQueue = lifecycleScope.launch {
                    // only show the loader if buffering lasts longer than two seconds
                    delay(2000)
                    showLoadingProgressbar(true)
                }
            }
            PlayerState.LOADING -> {
                bufferQueue?.cancel()
                bufferQueue = lifecycleScope.launch {
                    // only show the loader if loading lasts longer than two seconds
                    delay(2000)
                    showLoadingProgressbar(true)
                }
            }
            // READY hides the loader and cancels any pending show; other states leave both the
            // loader and the job as they are.
            PlayerState.READY -> {
                showLoadingProgressbar(false)
                bufferQueue?.cancel()
            }
            else -> {}
        }
    }

    /**
     * Goes through the same loading() call that loadChannel uses directly, so both paths control
     * one indicator.
     */
    private fun showLoadingProgressbar(show: Boolean) {
        _binding?.videoView?.loading(show)
    }
}
