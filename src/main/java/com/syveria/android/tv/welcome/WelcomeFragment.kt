/*
 * Shows a TV welcome screen that offers locale and Wi-Fi settings, email sign-in, sign-up, voucher
 * redemption and a one-press device sign-in. Click listeners set in onViewCreated either navigate
 * with argument bundles or call helper methods. onGetStartedPressed builds a SignInRequest from
 * stored keys and the device model and sends it through OmsManager. Its Retrofit callback either
 * stores the token and moves to the loading screen, or restores the buttons and shows an error,
 * which may redirect to an app update screen. All view access goes through the nullable binding,
 * so a callback that arrives after the view is destroyed leaves the UI untouched.
 */
package com.syveria.android.tv.welcome

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadGlideUrl
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.WelcomeFragmentBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.dialog.OptionListItem
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WelcomeFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every later use goes through ?., so code
     * that runs after the view is gone, such as a network callback, skips view updates instead of
     * touching a dead layout.
     */
    private var binding: WelcomeFragmentBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = WelcomeFragmentBinding.inflate(inflater, container, false)
        // The !! holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()

        binding?.btnLocale?.setOnClickListener { localeSettingPressed() }
        binding?.btnNetworkSettings?.setOnClickListener { networkSettingPressed() }

        binding?.btnGetStarted?.setOnClickListener {
            onGetStartedPressed()
        }

        binding?.btnSignIn?.setOnClickListener {
            findNavController().navigate(R.id.nav_login, Bundle().apply {
                putBoolean("login_email", true)
            })
        }

        binding?.btnSignUp?.setOnClickListener {
            // Like sign-in, this passes login_email=true, and it adds compact=true for the
            // mobile/email auth screen.
            findNavController().navigate(R.id.nav_auth_mobile_email, Bundle().apply {
                putBoolean("compact", true)
                putBoolean("login_email", true)
            })
        }

        binding?.btnRedeemCode?.setOnClickListener {
            findNavController().navigate(R.id.nav_redeem_code, Bundle().apply {
                putBoolean("signin_voucher_redeem", true)
            })
        }
    }

    private fun setupUi() {
        // setupUi runs again after a locale change, so every text set here is reloaded from the
        // current resources.
        binding?.btnGetStarted?.requestFocus()

        binding?.textVersion?.text = getString(
                com.syveria.resources.R.string.common_version_build,
                StoreKey.BUILD_VERSION.asString()
        )
        // The welcome text is replaced only when the app configuration carries a localized name;
        // otherwise the layout's own text stays.
        CasApplication.context.appConfiguration?.meta?.welcomeMessage?.localizedName?.let {
            binding?.textWelcomeMessage?.text = it
        }
        binding?.textSignature?.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()

        // The background loads only when welcome_background_url is present, and the request sends
        // the stored access token as an authorization header.
        SharedManager.local.properties["welcome_background_url"]?.let {
            binding?.backgroundImageView?.loadGlideUrl(it,
                    mapOf("authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString()))
        }
    }

    private fun localeSettingPressed() {
        // Titles and values are parallel arrays. The dialog shows the titles, and the chosen index
        // picks the value at the same position, so picking the second title stores languages[1].
        // Both arrays must keep the same order and length.
        val titleArray = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_title)
        val languages = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_values)

        val list = mutableListOf<OptionListItem>()
        titleArray.forEach { title ->
            list.add(OptionListItem(title, title))
        }

        showDialog(
                getString(com.syveria.resources.R.string.prefs_location),
                "Choose app locale language.",
                list
        ) { i ->
            StoreKey.PREFS_LANGUAGE_LOCALE.putString(languages[i])
            // Clears the cache after storing the new locale, then setupUi reloads the visible
            // texts before updateAppLocale is called last.
            SharedManager.cache.resetCache()

            setupUi()
            updateAppLocale()
        }
    }

    private fun openDateSettings() {
        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
    }

    private fun networkSettingPressed() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun onResume() {
        super.onResume()


        // This screen runs without the navigation bar, matching hasNavigationBar returning false
        // below, and each resume records a Countly view named Welcome.
        parentActivity()?.hideNavigationBar()
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Welcome")
    }


    override fun hasNavigationBar(): Boolean {
        return false
    }

    /**
     * A null message hides the error line, so passing a missing API error message clears any
     * earlier error.
     */
    private fun errorView(message: String?) {
        if (message != null) {
            binding?.textError?.visibility = View.VISIBLE
            binding?.textError?.text = message
        } else {
            binding?.textError?.visibility = View.GONE
        }
    }

    private fun onGetStartedPressed() {
        // Redeem is disabled and Get Started shows loading while the request runs. The otp, error
        // and failure paths below undo both.
        binding?.btnRedeemCode?.isEnabled = false
        binding?.btnGetStarted?.setLoading(true)

        // Device ID, version name and version code come from StoreKey, with the version code
        // stored as text and parsed to Int. The platform is fixed to IPTV.
        val signInRequest = SignInRequest(
            x_syveria_id = StoreKey.SYVERIA_DEVICE_ID.asString(),
            appVersion = StoreKey.BUILD_VERSION.asString(),
            appVersionCode = StoreKey.BUILD_VERSION_CODE.asString().toInt(),
            appPlatform = "IPTV",
            device = requireContext().deviceModel()
        )

        OmsManager.authSingleSignIn(signInRequest, object : Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                val body = response.body()
                if (response.isSuccessful) {
                    val accessToken = body?.accessToken
                    if (accessToken != null) {
                        StoreKey.AUTH_ACCESS_TOKEN.putString(accessToken)
                        body?.auth?.let { SharedManager.onAuthorized(it) }

                        // Navigation is skipped once the fragment is no longer added, because
                        // findNavController needs an attached fragment. It pops any existing
                        // nav_loading entry so only one stays on the back stack.
                        if (isAdded) findNavController().navigate(
                                R.id.nav_loading,
                                null,
                                NavOptions.Builder()
                                        .setLaunchSingleTop(true)
                                        .setPopUpTo(R.id.nav_loading, true)
                                        .build()
                        )
                    } else if (body?.otpCodeToken != null) {
                        // otp required.
                        binding?.btnRedeemCode?.isEnabled = true
                        // A successful response with an otpCodeToken but no access token only
                        // restores the buttons; no error text is shown.
                        binding?.btnGetStarted?.setLoading(false)
                    }
                } else {
                    binding?.btnRedeemCode?.isEnabled = true
                    binding?.btnGetStarted?.setLoading(false)

                    // An OkHttp error body can be read once, so its text is kept and reused for
                    // both the API error message and the JSON check below.
                    val errorJson = response.errorBody()?.string()
                    val apiError = errorJson?.toApiError(response.code())
                    errorView(apiError?.message)

                    try {
                        val jsonObject = JSONObject(errorJson!!)
                        // An error body with an app_update object, e.g.
                        // {"app_update":{"download_url":…},"title":…,"message":…}, opens
                        // nav_app_update with those three values. A missing key throws, the
                        // exception is caught and printed, and the error text set above stays
                        // visible.
                        if (jsonObject.has("app_update")) {
                            findNavController().navigate(R.id.nav_app_update, bundleOf(
                                    "download_url" to jsonObject
                                            .getJSONObject("app_update")
                                            .getString("download_url"),
                                    "title" to jsonObject.getString("title"),
                                    "description" to jsonObject.getString("message")
                            ),
                                    NavOptions.Builder()
                                            .setLaunchSingleTop(true)
                                            .setPopUpTo(R.id.nav_loading, true)
                                            .build())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Focus returns to Get Started so a retry takes one press.
                    binding?.btnGetStarted?.requestFocus()
                }
            }

            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                // This path runs when no HTTP response arrived at all. The throwable is reported
                // to Countly with the call's segmentation, the buttons are restored, and a generic
                // internet error is shown if the fragment still has a context.
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
                binding?.btnGetStarted?.setLoading(false)
                binding?.btnRedeemCode?.isEnabled = true
                context?.getString(com.syveria.resources.R.string.common_error_internet)?.let { errorView(it) }
            }
        })
    }

}
