/*
 * Runs the TV launcher landing screen. It greets the signed-in account, wires the primary,
 * notifications and settings buttons to navigation destinations, starts banner ads and fills up to
 * six app tiles from remote menu content. It also previews a configured home channel in an
 * embedded player. The player is rebuilt in each onResume and stopped in onPause. The shared
 * binding is nulled in onDestroyView, so network callbacks that arrive later reach no views
 * through their safe calls. A tile click checks a package subscription and then either launches
 * the app or runs a purchase chain: create cart, add product, choose payment driver, check out,
 * then show a web payment dialog.
 */
package com.syveria.android.tv.presentation.landing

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
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.CasPaymentModel
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.network.request.CartCheckoutRequest
import com.syveria.android.sdk.network.request.CartPaymentResponse
import com.syveria.android.sdk.network.request.CartProductRequest
import com.syveria.android.sdk.network.request.CartResponse
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.ExoPlayerLiveStateListener
import com.syveria.android.sdk.player.exo.LoadControlProfile
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.launchApplication
import com.syveria.android.tv.loadNetworkImage
import com.syveria.android.tv.tvApplication
import com.syveria.android.tv.databinding.LandingFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.payment.WebPaymentFragment
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import kotlin.collections.emptyList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LandingFragment : BaseFragment() {

	/**
	 * Non-null only between onCreateView and onDestroyView. Every access uses a safe call, so UI
	 * updates from asynchronous callbacks are skipped once the view is gone.
	 */
	private var _binding: LandingFragmentBinding? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		_binding = LandingFragmentBinding.inflate(inflater, container, false)
		return _binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The landing screen reports no navigation bar (see hasNavigationBar), so the parent's
		// navigation menu is closed when the view is created.
		parentActivity()?.closeNavigationMenu(true)
		SharedManager.authAccount()?.let { user ->
			_binding?.textName?.text = getString(R.string.launcher_hi, user.name)
		}
		// Gives the primary button initial focus, so D-pad input starts there.
		_binding?.btnPrimaryLayout?.requestFocus()
		_binding?.btnPrimaryLayout?.setOnClickListener {
			findNavController().navigate(com.syveria.android.tv.R.id.nav_home_fragment)
		}
		// Uses the same arguments as the settings button, but navigates to the accounts
		// destination.
		_binding?.btnNotifications?.setOnClickListener {
			val navController = findNavController()
			val bundle = Bundle()
			bundle.putString("navigation", "SETTINGS")
			bundle.putBoolean("optionNavigationBar", false)
			navController.navigate(com.syveria.android.tv.R.id.home_accounts, bundle)
		}
		_binding?.btnSettings?.setOnClickListener {
			val navController = findNavController()
			val bundle = Bundle()
			bundle.putString("navigation", "SETTINGS")
			bundle.putBoolean("optionNavigationBar", false)
			navController.navigate(com.syveria.android.tv.R.id.home_settings_root, bundle)
		}
		_binding?.bannerImageView?.fetchBannerAds()

		OmsManager.menuContents(object : Callback<List<MenuContentModel>> {
			override fun onFailure(call: Call<List<MenuContentModel>>, throwable: Throwable) {
				throwable.printStackTrace()
			}

			override fun onResponse(call: Call<List<MenuContentModel>>, response: Response<List<MenuContentModel>>) {
				// Slot order for app tiles: the first sorted menu entry goes to btnOne, the second
				// to btnTwo, and so on.
				val items = listOf(
					com.syveria.android.tv.R.id.btnOne,
					com.syveria.android.tv.R.id.btnTwo,
					com.syveria.android.tv.R.id.btnThree,
					com.syveria.android.tv.R.id.btnFour,
					com.syveria.android.tv.R.id.btnFive,
					com.syveria.android.tv.R.id.btnSix
				)
				// Keeps entries whose platform equals IPTV in any letter case and whose placement
				// is LAUNCHER, then orders them by priority. With eight matches, indices 0 to 5
				// fill the six tiles and indices 6 and 7 are dropped by the bounds check.
				response.body()?.filter {
					it.platform?.uppercase() == "IPTV" && it.meta?.placement == "LAUNCHER"
				}?.sortedBy { it.priority }?.forEachIndexed { index, application ->
					if (index < items.size) {
						loadApplication(application, _binding?.root?.findViewById<View>(items[index]))
					}
				}

			}
		})
	}

	/**
	 * Called from every onResume. It clears any earlier block view, builds a player that does not
	 * start on ready and uses the live load-control profile, then resolves the home channel.
	 */
	private fun initPlayer() {
		_binding?.videoView?.hideBlockView()
		val context = requireContext()
		val engine = SharedManager.preparePlayerEngine(context)
		_binding?.videoView?.initVideoView(
			engine, PlayerInitOption(
				contentType = PlayerContentType.CHANNEL,
				playWhenReady = false,
				internalController = false,
				userAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
				aspectRatioKey = StoreKey.VIDEO_ASPECT_RATIO.asString(),
				preferredAudioKey = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
				subtitleKey = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
				allowChannelHistory = false,
				waterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark(),
				loadControl = ExoHelper().loadControlProfile(LoadControlProfile.LIVE)
			)
		)
		// The live state listener is bound to the current video view, so it has to be reattached
		// each time the engine is prepared.
		engine?.setPlayerStateChangeListener(ExoPlayerLiveStateListener(_binding?.videoView))

		// The configured value is text. A missing or non-numeric value gives null and leads to the
		// not-found block view.
		val channelId = SharedManager.safeOmsConfiguration()?.appHomeChannelNumber?.toIntOrNull()
		if (channelId != null) {
			// Matches on the channel number but requests playback by channel id. For example, a
			// configured value of 101 finds the channel whose channelNo is 101 and loads it by its
			// id.
			SharedManager.safeChannels().firstOrNull { it.channelNo == channelId }?.also { channel ->
				loadChannel(channel.id.toString())
			} ?: run {
				_binding?.videoView?.showBlockView(
					BlockMessage(
						textSize = context.resources.getDimension(R.dimen.font_sm),
						title = getString(R.string.common_not_found_title),
						message = getString(R.string.common_channel_not_found),
					)
				)
			}
		} else {
			_binding?.videoView?.showBlockView(
				BlockMessage(
					textSize = context.resources.getDimension(R.dimen.font_sm),
					title = getString(R.string.common_not_found_title),
					message = getString(R.string.common_channel_not_found),
				)
			)
		}
	}

	override fun onResume() {
		super.onResume()
		// Records the screen as an analytics view that stops automatically when another view
		// starts.
		Countly.sharedInstance()?.views()?.startAutoStoppedView("Home Menu")
		_binding?.dateTimeView?.resumeTimer()
		initPlayer()
	}

	/**
	 * Pauses and stops playback with stop(true) when the screen leaves the foreground. onResume
	 * then initialises the player again from scratch.
	 */
	override fun onPause() {
		super.onPause()
		_binding?.dateTimeView?.pauseTimer()
		_binding?.videoView?.pause()
		_binding?.videoView?.stop(true)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The player is destroyed before the binding is dropped, while the view is still
		// reachable.
		_binding?.videoView?.destroy()
		_binding = null
	}

	/**
	 * Requests play data for a channel id with no extra parameters. Any playing stream is stopped
	 * before the response is applied.
	 */
	private fun loadChannel(id: String) {
		OmsManager.channelPlayContent(id, mapOf(), object : Callback<ChannelPlayResponse> {
			override fun onFailure(call: Call<ChannelPlayResponse>, throwable: Throwable) {
				throwable.printStackTrace()
			}

			override fun onResponse(call: Call<ChannelPlayResponse>, response: Response<ChannelPlayResponse>) {
				_binding?.videoView?.stop(true)
				if (response.isSuccessful) {
					val error = response.body()
					val channel = response.body()?.data
					// The parent activity is told about the channel even when it turns out to be
					// unplayable.
					parentActivity()?.onEpgChannelChanged(channel)
					// A channel with neither a stream URL nor a deep link cannot be previewed, so
					// an error block is shown instead.
					if (channel?.channelUrl == null && channel?.meta?.deepLinkUrl == null) {
						// The subscription-expired code takes priority: it uses fixed resource
						// strings whatever title or message the server sent. Otherwise a non-empty
						// server title is used, falling back to "Error ( number : name )".
						val subscriptionError = error?.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code
						val title = if (subscriptionError) {
							getString(R.string.subscription_expire_title)
						} else error?.title?.takeIf { it.isNotEmpty() } ?: "Error ( ${channel?.channelNo} : ${channel?.localizedName} )"
						val message = if (subscriptionError) {
							getString(R.string.subscription_expire_message)
						} else error?.message?.takeIf { it.isNotEmpty() } ?: "This channel is temporarily unavailable due to technical failure."
						// A local property can swap the error image for an alternate drawable. Any
						// other value uses the standard playback-failure image.
						val errorImage = if (SharedManager.local.properties["package_subscription_error"] == "dynamic_resource_drawable_99") {
							com.syveria.android.tv.R.drawable.dynamic_resource_drawable_99
						} else {
							R.drawable.playback_failure
						}
						_binding?.videoView?.showBlockView(
							blockMessage = BlockMessage(
								backgroundColor = Color.BLACK,
								title = title,
								message = message,
								image = errorImage,
								showAction = false
							)
						)
					} else {

						// A missing content rating counts as 0. When the profile is restricted, or
						// channelUrl() gives null, nothing is played and no block message is shown
						// here.
						val restrict = SharedManager.authProfileRestricted(channel?.contentRating ?: 0)
						channel?.channelUrl()?.takeIf { !restrict }?.let { source ->
							_binding?.videoView?.hideBlockView()
							_binding?.videoView?.loading(true)
							_binding?.videoView?.let { videoView ->
								val credentials = mapOf(
									"drm_content_id" to channel.meta?.drmContentId,
									"drm_license_url" to channel.meta?.drmLicenseUrl,
									"scope" to "IPTV",
									"subscriber_id" to SharedManager.authAccount()?.username
								)
								videoView.play(SecureMediaItem(source = source, autoplay = true, credentials = credentials))
							}
						}
						// Clicking the preview opens full playback for this channel. This is set
						// whether or not the preview was allowed to play.
						_binding?.playerContainerView?.setOnClickListener {
							openChannelPlay(channel)
						}
					}
				} else {
					// For non-2xx responses the error body is parsed with the status code, and a
					// fixed generic failure message is shown.
					response.errorBody()?.string()?.toApiError(response.code())
					_binding?.videoView?.showBlockView(
						blockMessage = BlockMessage(
							backgroundColor = Color.BLACK,
							title = "Error",
							message = "This channel is temporarily unavailable due to technical failure.",
							image = R.drawable.playback_failure,
							showAction = false
						)
					)
				}
			}

		})
	}

	/**
	 * Loads the tile icon into the child ImageView tagged "appModel" and sets the click behaviour.
	 * Without an Android app link a click does nothing. Without a package code the app is handled
	 * directly, with no subscription check.
	 */
	@Suppress("KotlinConstantConditions")
	private fun loadApplication(model: MenuContentModel, view: View?) {
		view?.findViewWithTag<ImageView>("appModel")?.loadNetworkImage(model.icon?.omsStorageUrl())
		view?.setOnClickListener {
			val androidApplication = model.meta?.androidAppLink ?: return@setOnClickListener
			val applicationPackage = model.meta?.packages ?: run {
				// When launchApplication reports true, the store listing is opened through a
				// market URI aimed at the store package. If no activity can handle that, the web
				// listing URL is used.
				if (context?.launchApplication(androidApplication) == true) {
					try {
						val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$androidApplication".toUri())
						intent.setPackage("com.android.vending")
						startActivity(intent)
					} catch (e: ActivityNotFoundException) {
						startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=$androidApplication".toUri()))
					}
				}
				return@setOnClickListener
			}

			// Disables the tile so it cannot be clicked again while the subscription request is
			// pending. It is re-enabled in the subscription callback.
			view.isEnabled = false
			applicationSubscription(applicationPackage) { subscribed ->
				view.isEnabled = true
				if (subscribed) {
					if (context?.launchApplication(androidApplication) == true) {
						try {
							val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$androidApplication".toUri())
							intent.setPackage("com.android.vending")
							startActivity(intent)
						} catch (e: ActivityNotFoundException) {
							startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=$androidApplication".toUri()))
						}
					}
				} else {
					// Arguments for the application's request dialog. When that flow completes,
					// the lambda starts the cart purchase for the tile's package.
					val dialogArguments = Bundle()
					dialogArguments.putString("type", "AppDialog")
					dialogArguments.putString("packageName", androidApplication)
					dialogArguments.putString("productCode", "PRODUCT_BASE_PACKAGE")
					dialogArguments.putParcelable("model", model)
					context?.tvApplication()?.processRequest(parentActivity() as AppCompatActivity?, dialogArguments) {
						createCartWithProduct(applicationPackage)
					}
				}
			}
		}
	}

	/**
	 * Posts an add-on package subscription query for the given code. The callback receives true
	 * for a 2xx response and false otherwise. On a transport failure the exception goes to crash
	 * reporting and the callback is not invoked.
	 */
	private fun applicationSubscription(code: String, callback: SharedCallback<Boolean>) {
		val body = mapOf(
			"type" to "PRODUCT_PACKAGE_ADDON",
			"packages" to code
		)
		OmsManager.authAccountSubscription(body, object : Callback<AuthResponse> {
			override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
				Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
				t.printStackTrace()
			}

			override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
				callback.onCallback(response.isSuccessful)
			}
		})
	}

	private fun createCartWithProduct(code: String) {
		// The loader is hidden after a successful checkout or when any step of the flow fails.
		parentActivity()?.blockLoader(true)
		OmsManager.cartCreate(object : Callback<CartResponse> {
			override fun onFailure(call: Call<CartResponse>, t: Throwable) {
				Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
				t.printStackTrace()
				parentActivity()?.blockLoader(false)
			}

			override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
				if (response.isSuccessful) {
					// Missing lists become empty lists and a missing token becomes an empty
					// string, so the follow-up request is still built.
					val payments = response.body()?.payments ?: emptyList()
					val products = response.body()?.products ?: emptyList()
					val cartToken = response.body()?.cartToken.orEmpty()
					// Only cart products whose code matches the package are sent. For example,
					// codes [A, B] with code B send [B]; with no match an empty list is sent.
					val filtered = products.filter { it.code == code }
					val request = CartProductRequest(
						cartToken = cartToken,
						products = filtered
					)
					OmsManager.cartProducts(request, object : Callback<CartResponse> {
						override fun onFailure(call: Call<CartResponse>, t: Throwable) {
							Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
							t.printStackTrace()
							parentActivity()?.blockLoader(false)
						}

						override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
							if (response.isSuccessful) {
								// The checkout uses the token returned by the product-add
								// response, while the payment drivers come from the cart-create
								// response.
								val token = response.body()?.cartToken
								getPaymentDriver(payments) { casPayment ->
									if (casPayment != null) {
										val checkoutRequest = CartCheckoutRequest(
											cartToken = token.orEmpty(),
											driverCode = casPayment.code
										)
										OmsManager.cartCheckout(checkoutRequest, object : Callback<CartPaymentResponse> {
											override fun onFailure(call: Call<CartPaymentResponse>, t: Throwable) {
												Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
												t.printStackTrace()
												parentActivity()?.blockLoader(false)
											}

											override fun onResponse(call: Call<CartPaymentResponse>, response: Response<CartPaymentResponse>) {
												if (response.isSuccessful) {
													parentActivity()?.blockLoader(false)
													// The loader is hidden before the dialog opens. If
													// the response has no payment URL, nothing further
													// is shown.
													response.body()?.paymentUrl?.let { url ->
														val paymentDialog = WebPaymentFragment()
														Timber.v("Payment: %s",url)
														val dialogArguments = Bundle()
														dialogArguments.putString("url", url)
														// The selected driver's callback results go with the
														// URL, so the payment page can interpret its
														// outcome.
														dialogArguments.putString("callback_results", casPayment.callbackResults)
														paymentDialog.arguments = dialogArguments
														paymentDialog.show(childFragmentManager, "WebPaymentFragment")
													}
												} else {
													response.errorBody()?.string()?.toApiError(response.code())
													parentActivity()?.blockLoader(false)
												}
											}

										})
									} else {
										parentActivity()?.blockLoader(false)
									}
								}
							} else {
								parentActivity()?.blockLoader(false)
							}
						}
					})
				} else {
					parentActivity()?.blockLoader(false)
				}
			}
		})
	}

	/**
	 * Chooses a payment driver. With no drivers it shows a notification and passes null. With
	 * exactly one it passes that driver without asking. With more it lets the user pick from a
	 * dialog.
	 */
	private fun getPaymentDriver(drivers: List<CasPaymentModel>, callback: SharedCallback<CasPaymentModel?>) {
		when {
			drivers.isEmpty() -> {
				(activity as? HomeActivity)?.showNotification(message = "Payment services unavailable. Please try again later.")
				callback.onCallback(null)
			}

			drivers.size == 1 -> callback.onCallback(drivers.first())
			else -> {
				// Options are mapped one-to-one and in order from drivers, so a selected position
				// indexes straight back into drivers.
				val options = drivers.map { driver ->
					OptionListItem(
						id = driver.code,
						name = driver.title
					)
				}
				val dialog = OptionDialogFragment()
				val arguments = Bundle()
				arguments.putSerializable("type", OptionDialogType.CONFIRM)
				arguments.putString("title", "Choose Payment Method")
				arguments.putString("message", "On selecting payment method, You will be redirect to payment screen.")
				arguments.putParcelableArrayList("options", ArrayList(options))
				dialog.arguments = arguments
				dialog.setSelectionListener { position ->
					dialog.dismiss()
					callback.onCallback(drivers[position])
				}
				dialog.show(childFragmentManager, "OptionDialog")
			}
		}
	}

	/**
	 * Keeps the navigation bar hidden on this screen, matching the menu being closed in
	 * onViewCreated.
	 */
	override fun hasNavigationBar(): Boolean {
		return false
	}
}
