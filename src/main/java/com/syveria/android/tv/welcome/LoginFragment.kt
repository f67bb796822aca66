/*
 * Shows the TV sign-in screen, checks the entered credentials and sends them to the login service,
 * then runs the initial synchronization before opening a home destination. onViewCreated sets up
 * the screen from the sign-in method, the test-release flag and the app properties. It may first
 * block on a content-language dialog and then show a QR login dialog. onLoginPressed validates the
 * fields and builds a LoginRequest, whose identifier field depends on the sign-in method, and
 * passes it to performDeviceLogin. performDeviceLogin handles the network callback: it stores the
 * token and bootstraps on success, or shows errors, offers device removal, or redirects to an app
 * update. Most callbacks reach views through the nullable _binding, so their view updates are
 * skipped once the view is gone.
 */
package com.syveria.android.tv.welcome

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.utils.textString
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.listeners.SharedListener
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.openWebUrl
import com.syveria.android.sdk.toGson
import com.syveria.android.sdk.utils.CasHelper
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.LoginFragmentBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.cas.DevicesDialogFragment
import com.syveria.android.tv.fragment.more.ContentLanguagePreferenceDialog
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syveria.android.tv.R as TvR

class LoginFragment : BaseFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, so the fragment does not
     * keep destroyed views alive.
     */
    private var _binding: LoginFragmentBinding? = null
    /**
     * Throws if used outside that window. Asynchronous callbacks below use _binding with safe
     * calls instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textVersion.text = getString(R.string.common_version_build, StoreKey.BUILD_VERSION.asString())
        binding.textSignature.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
        binding.btnNetworkSettings.setOnClickListener {
            // Opens the system Wi-Fi settings so connectivity can be fixed from the login screen.
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        // For this CAS module the logo is centered horizontally. The safe cast leaves gravity
        // unchanged if the layout params are of another type.
        if (CasApplication.context.properties().casModule == CasModule.ICONPLAY) {
            (binding.imageView.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        // Test releases allow changing the server address and prefill credentials
        if (SharedManager.local.isTestRelease) {
            // Prefills the server field with the stored OMS base URL. onLoginPressed validates the
            // edited value and saves it back.
            binding.inputServer.setText(StoreKey.OMS_BASE_URL.asString())
            binding.authServerAddressLayout.visibility = View.VISIBLE
            // Credentials are prefilled only when the local properties contain login_id. The
            // password comes from login_password.
            if (SharedManager.local.properties.containsKey("login_id")) {
                binding.inputCustomerID.setText(SharedManager.local.properties["login_id"])
                binding.inputPassword.setText(SharedManager.local.properties["login_password"])
            }
        }

        // The identifier label follows the sign-in method. The same method decides in
        // onLoginPressed which request field receives the input.
        when (SharedManager.local.authSignInMethod) {
            AppLoginMethod.LOGIN_MOBILE_PASSWORD -> binding.textCustomer.setText(getString(R.string.auth_customer_mobile_no))
            AppLoginMethod.LOGIN_USERNAME_PASSWORD -> {
                binding.loginHi.setText(getString(R.string.auth_login_hint))
                binding.textCustomer.setText(getString(R.string.auth_customer_id))
            }
            else -> binding.textCustomer.setText(getString(R.string.auth_customer_id))
        }

        binding.btnLogin.setOnClickListener { onLoginPressed() }

        binding.btnLocale.setOnClickListener {
            val values = resources.getStringArray(R.array.prefs_languages_title)
            val listValues = resources.getStringArray(R.array.prefs_languages_values)
            // The dialog lists the language titles, and the chosen item's id is parsed as an index
            // into listValues, so both arrays must match in length and order. On selection the
            // locale is stored, the shared cache is reset, and the locale is applied.
            showDialog(getString(R.string.prefs_location), "Choose app locale language.", values.mapIndexed { index, s -> OptionListItem(values.get(index), s) }) {
                StoreKey.PREFS_LANGUAGE_LOCALE.putString(listValues[it.toInt()])
                SharedManager.cache.resetCache()
                updateAppLocale()
            }
        }

        binding.btnPasswordVisible.setOnClickListener {
            // A non-null transformation means the password is masked. Removing it reveals the text
            // and swaps the icon, and the next click masks it again.
            if (binding.inputPassword.transformationMethod != null) {
                binding.inputPassword.transformationMethod = null
                binding.btnPasswordVisible.setIconResource(R.drawable.eye_off)
            } else {
                binding.inputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.btnPasswordVisible.setIconResource(R.drawable.eye)
            }
        }

        binding.btnForgotPassword.setOnClickListener { findNavController().navigate(TvR.id.nav_forgot_password) }

        // The divider and sign-up button appear only when a sign-up redirect URL is configured.
        // Otherwise only the button is hidden.
        CasApplication.context.properties().authSignupRedirectUrl?.let { url ->
            binding.divider.visibility = View.VISIBLE
            binding.btnSignUp.visibility = View.VISIBLE
            binding.btnSignUp.setOnClickListener { context?.openWebUrl(url) }
        } ?: run {
            binding.btnSignUp.visibility = View.GONE
        }

        // Shows a message passed in the fragment arguments under logout_message, if any.
        binding.textError.apiErrorMessage(arguments?.getString("logout_message"))

        awaitLanguageFilters {
            // QRLogin section start
            if (SharedManager.local.properties.containsKey("login_qrcode")) {
                binding.root.visibility = View.GONE
                lifecycleScope.launch {
                    delay(2000)
                    _binding?.root?.visibility = View.VISIBLE
                }
                LoginQrCodeFragmentDialog().show(childFragmentManager, "LoginQRCodeFragment")
            }
            // QRLogin section end
        }
    }

    // user is asked to select content languages if strict filter enabled
    private fun awaitLanguageFilters(callback: SharedListener) {
        // The dialog is needed only when the strict language filter is on and no content languages
        // are stored yet. It cannot be cancelled, so the callback runs only after a selection.
        // Otherwise the callback runs immediately.
        if (CasApplication.context.properties().strictLanguageFilter && StoreKey.PREFS_CONTENT_LANGUAGES.asString().isEmpty()) {
            ContentLanguagePreferenceDialog().also { dialog ->
                dialog.isCancelable = false
                dialog.setSelectionListener {
                    dialog.dismiss()
                    callback.onComplete()
                }
                dialog.show(childFragmentManager, "ContentLanguagePreferenceDialog")
            }
        } else {
            callback.onComplete()
        }
    }

    override fun onResume() {
        super.onResume()
        // Records an analytics view named Login each time the fragment resumes.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Login")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onLoginPressed() {
        if (SharedManager.local.isTestRelease) {
            if (Patterns.WEB_URL.matcher(binding.inputServer.text.toString()).matches()) {
                var stringUrl = binding.inputServer.text.toString().trim()
                if (!stringUrl.endsWith("/")) {
                    stringUrl += "/"
                }
                StoreKey.OMS_BASE_URL.putString(stringUrl)
                OmsManager.reinitService()
            } else {
                _binding?.textError?.apiErrorMessage(getString(R.string.auth_server_address_incorrect))
                return
            }
        }

        // The identifier is checked before the password, and only the first missing field is
        // reported. Its message wording follows the sign-in method.
        if (binding.inputCustomerID.textString().isEmpty()) {
            when (SharedManager.local.authSignInMethod) {
                AppLoginMethod.LOGIN_MOBILE_PASSWORD -> _binding?.textError?.apiErrorMessage(getString(R.string.auth_mobile_required))
                AppLoginMethod.LOGIN_USERNAME_PASSWORD -> _binding?.textError?.apiErrorMessage(getString(R.string.auth_customer_id_required))
                AppLoginMethod.LOGIN_EMAIL_PASSWORD -> _binding?.textError?.apiErrorMessage(getString(R.string.auth_email_required))
                else -> _binding?.textError?.apiErrorMessage(getString(R.string.auth_customer_email_or_mobile_required))
            }
        } else if (binding.inputPassword.textString().isEmpty()) {
            _binding?.textError?.apiErrorMessage(getString(R.string.auth_password_required))
        } else {
            // The stored build version code is parsed from its string form into an Int. The
            // platform tag is fixed as "IPTV".
            val request = LoginRequest(
                    StoreKey.SYVERIA_DEVICE_ID.asString(),
                    "IPTV",
                    StoreKey.BUILD_VERSION_CODE.asString().toInt(),
                    StoreKey.BUILD_VERSION.asString(),
                    password = binding.inputPassword.textString(),
                    device = requireContext().deviceModel()
            )
            // Exactly one of mobile, username, email or identifier is set from the untrimmed
            // input.
            when (SharedManager.local.authSignInMethod) {
                AppLoginMethod.LOGIN_MOBILE_PASSWORD -> request.mobile = binding.inputCustomerID.text.toString()
                AppLoginMethod.LOGIN_USERNAME_PASSWORD -> request.username = binding.inputCustomerID.text.toString()
                AppLoginMethod.LOGIN_EMAIL_PASSWORD -> request.email = binding.inputCustomerID.text.toString()
                else -> request.identifier = binding.inputCustomerID.text.toString()
            }
            performDeviceLogin(request)
        }
    }

    private fun performDeviceLogin(request: LoginRequest) {
        // The button shows loading and the error text is cleared before the request. Each failure
        // path below turns loading off again.
        binding.btnLogin.setLoading(true)
        binding.textError?.apiErrorMessage(null)

        OmsManager.authLogin(request, object : Callback<AuthResponse> {
            // A transport failure with no HTTP response is shown as a generic internet error.
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                t.printStackTrace()
                _binding?.apply {
                    btnLogin.setLoading(false)
                    textError.apiErrorMessage(getString(R.string.common_error_internet))
                }
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                val authResponse = response.body()
                if (response.isSuccessful) {
                    Countly.sharedInstance()?.events()?.recordEvent("Login", mapOf("method" to "email", "result" to "success"))
                    // The token is stored first. Auth data goes to SharedManager.onAuthorized when
                    // present, then synchronization starts. A successful response without an
                    // access token only stops the loading state, with no message.
                    authResponse?.accessToken?.let { accessToken ->
                        StoreKey.AUTH_ACCESS_TOKEN.putString(accessToken)
                        authResponse.auth?.let { SharedManager.onAuthorized(it) }

                        // initialize bootstrapping
                        SharedManager.initialSynchronization(object : ProgressListener {
                            override fun onError(throwable: Throwable) {
                                throwable.printStackTrace()
                                _binding?.apply {
                                    btnLogin.setLoading(false)
                                    textError.apiErrorMessage(throwable.message)
                                }
                            }

                            // Progress updates are ignored, since the button only shows an
                            // indeterminate loading state.
                            override fun onTaskProgressUpdate(progress: Int) {}

                            override fun onTaskComplete() {
                                // The destination is chosen in order: the home menu if
                                // uiHomeMenuScreen is set, else the launcher if tvLandingPageMso
                                // is set, else the configured default or the home fragment.
                                // Popping up to nav_login inclusive keeps Back from returning to
                                // login. Startup services on the parent activity are then started,
                                // if it exists.
                                val navMenuRes = if (SharedManager.local.uiHomeMenuScreen) TvR.id.nav_home_menu else
                                    if (CasApplication.context.properties().tvLandingPageMso) TvR.id.nav_home_launcher else
                                        CasApplication.context.properties().navigationDefaultSelected ?: TvR.id.nav_home_fragment

                                // Here navigate to Next screen Home or Launcher
                                findNavController().navigate(navMenuRes, bundleOf("startup" to true), NavOptions.Builder()
                                        .setLaunchSingleTop(true)
                                        .setPopUpTo(TvR.id.nav_login, true)
                                        .build())
                                parentActivity()?.startupServices()
                            }
                        })
                    } ?: run { _binding?.btnLogin?.setLoading(false) }

                } else {
                    Countly.sharedInstance()?.events()?.recordEvent("Login", mapOf("method" to "email", "result" to "fail"))
                    _binding?.btnLogin?.setLoading(false)
                    // The error body is read once into a string because a response body can be
                    // consumed only once. That string is then parsed both as an API error with the
                    // HTTP code and as JSON below.
                    val errorBody = response.errorBody()?.string()
                    val apiError = errorBody?.toApiError(response.code())
                    _binding?.textError?.apiErrorMessage(apiError?.message)
                    // On the device-limit error the devices from the error data are listed in a
                    // dialog. If the user deletes one, the same request is sent again, which can
                    // reopen the dialog if the limit is still reached.
                    if (apiError != null && apiError.errorCode == ErrorCodes.ERROR_DEVICE_LIMIT.code) {
                        CasHelper().toLinkDevices(apiError.data?.getAsJsonArray("devices")?.toString())?.let { devices ->
                            DevicesDialogFragment().apply {
                                // If device deleted then perform login again with given devices
                                callbackListener { deleted ->
                                    if (deleted) {
                                        performDeviceLogin(request)
                                    }
                                }
                            }.also {
                                // Arguments carry the username from the error data, a fixed title,
                                // the error message and the device list.
                                it.arguments = Bundle().apply {
                                    putString("username", apiError.data?.get("username")?.asString)
                                    putString("title", "Device Limit")
                                    putString("message", apiError.message)
                                    putParcelableArrayList("devices", ArrayList(devices))
                                }
                            }.show(childFragmentManager, "DevicesDialogFragment")
                        }
                    } else {
                        // For other errors, an app_update object in the body leads to the app
                        // update screen with its download URL and the body's title and message.
                        // The back stack is popped up to nav_loading inclusive.
                        errorBody?.toGson()?.let { data ->
                            data.get("app_update")?.asJsonObject?.let { appUpdate ->
                                findNavController().navigate(TvR.id.nav_app_update, bundleOf(
                                        "download_url" to appUpdate.get("download_url").asString,
                                        "title" to data.get("title").asString,
                                        "description" to data.get("message").asString
                                ), NavOptions.Builder()
                                        .setLaunchSingleTop(true)
                                        .setPopUpTo(TvR.id.nav_loading, true)
                                        .build()
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The login screen hides the navigation bar.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }

}
