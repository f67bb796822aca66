/*
 * Shows the TV login form, checks the entered identifier and password, and sends a LoginRequest
 * through OmsManager.authLogin. The sign-in method in SharedManager.local decides three things:
 * the label text, the validation message and which request field gets the identifier. A successful
 * response with an access token stores the token and applies the authorization. It then runs
 * initial synchronization and opens a home destination picked from local settings, with login
 * removed from the back stack. A failed response is parsed for a message and may open a
 * device-limit dialog, which can resend the same request, or the app-update screen; test releases
 * can also set the server URL first.
 */
package com.syveria.android.tv.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.toGson
import com.syveria.android.sdk.utils.CasHelper
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.LoginFragmentBinding
import com.syveria.android.tv.deviceModel
import com.syveria.android.tv.fragment.cas.DevicesDialogFragment
import com.syveria.android.tv.presentation.auth.LoginQRCodeFragment
import com.syveria.android.tv.textString
import com.syveria.resources.R as ResR
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFragment : BaseFragment() {
    /**
     * The binding getter asserts non-null and throws if read while _binding is unset, while the
     * network callbacks read _binding through safe calls instead.
     */
    private var _binding: LoginFragmentBinding? = null
    private val binding get() = _binding!!

    override fun hasNavigationBar() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached to the container here because the fragment manager adds the
        // returned view itself.
        _binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When local properties contain a "login_qrcode" key, the QR login dialog opens as a child
        // fragment and the form underneath is hidden. The delay coroutine runs in lifecycleScope,
        // so it is cancelled if the fragment is destroyed before the 2000 ms pass.
        if (SharedManager.local.properties.containsKey("login_qrcode")) {
            binding.root.visibility = View.GONE
            // Show the login form again after two seconds
            lifecycleScope.launch {
                delay(2000)
                binding.root.visibility = View.VISIBLE
            }
            LoginQRCodeFragment().show(childFragmentManager, "LoginQRCodeFragment")
        }

        binding.textVersion.text = getString(ResR.string.common_version_build, StoreKey.BUILD_VERSION.asString())
        binding.textSignature.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()

        // Opens the system Wi-Fi settings so connectivity can be fixed from the login screen.
        binding.btnNetworkSettings.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        // Only test releases show the server address field, and it starts with the currently
        // stored OMS base URL.
        if (SharedManager.local.isTestRelease) {
            binding.inputServer.setText(StoreKey.OMS_BASE_URL.asString())

            binding.authServerAddressLayout.visibility = View.VISIBLE
        }

        // Sign-in methods other than these two keep the texts from the layout.
        if (SharedManager.local.authSignInMethod == AppLoginMethod.LOGIN_MOBILE_PASSWORD) {
            binding.textCustomer.text = getString(ResR.string.auth_customer_mobile_no)
        } else if (SharedManager.local.authSignInMethod == AppLoginMethod.LOGIN_USERNAME_PASSWORD) {
            binding.loginHi.text = getString(ResR.string.auth_login_hint)
            binding.textCustomer.text = getString(ResR.string.auth_customer_id)
        }

        // Checks run in a fixed order: server URL (test releases only), then identifier, then
        // password. The first failure shows a single message and returns before any request is
        // built.
        binding.btnLogin.setOnClickListener {
            if (SharedManager.local.isTestRelease) {
                if (!Patterns.WEB_URL.matcher(binding.inputServer.text.toString()).matches()) {
                    _binding?.textError?.apiErrorMessage(getString(ResR.string.auth_server_address_incorrect))
                    return@setOnClickListener
                }

                val serverUrl = binding.inputServer.text.toString().trim().toString().let { if (it.endsWith("/")) it else "$it/" }
                StoreKey.OMS_BASE_URL.putString(serverUrl)
                // The new URL is stored before OmsManager.reinitService is called, and both happen
                // before this click sends the login request.
                OmsManager.reinitService()
            }

            if (binding.inputCustomerID.textString().isEmpty()) {
                // Email sign-in and any unlisted method share the combined email-or-mobile
                // message.
                if (SharedManager.local.authSignInMethod == AppLoginMethod.LOGIN_USERNAME_PASSWORD) {
                    _binding?.textError?.apiErrorMessage(getString(ResR.string.auth_customer_id_required))
                } else if (SharedManager.local.authSignInMethod == AppLoginMethod.LOGIN_MOBILE_PASSWORD) {
                    _binding?.textError?.apiErrorMessage(getString(ResR.string.auth_mobile_required))
                } else {
                    _binding?.textError?.apiErrorMessage(getString(ResR.string.auth_customer_email_or_mobile_required))
                }
                return@setOnClickListener
            } else if (binding.inputPassword.textString().isEmpty()) {
                _binding?.textError?.apiErrorMessage(getString(ResR.string.auth_password_required))
                return@setOnClickListener
            }

            // The positional arguments are: the stored device id, the fixed "IPTV" string, the
            // stored build version code and the build version name. toInt throws
            // NumberFormatException if the stored version code is not an integer.
            val loginRequest = LoginRequest(
                StoreKey.SYVERIA_DEVICE_ID.asString(),
                "IPTV",
                StoreKey.BUILD_VERSION_CODE.asString().toInt(),
                StoreKey.BUILD_VERSION.asString(),
                password = binding.inputPassword.text.toString(),
                device = requireContext().deviceModel()
            )

            // The identifier goes into exactly one field, and any method not listed falls back to
            // mobile. For example, LOGIN_EMAIL_PASSWORD fills loginRequest.email only.
            when(SharedManager.local.authSignInMethod) {
                AppLoginMethod.LOGIN_USERNAME_PASSWORD -> {
                    loginRequest.username = binding.inputCustomerID.text.toString()
                }
                AppLoginMethod.LOGIN_MOBILE_PASSWORD -> {
                    loginRequest.mobile = binding.inputCustomerID.text.toString()
                }
                AppLoginMethod.LOGIN_EMAIL_PASSWORD -> {
                    loginRequest.email = binding.inputCustomerID.text.toString()
                }
                else -> {
                    loginRequest.mobile = binding.inputCustomerID.text.toString()
                }
            }

            loginEmail(loginRequest)
        }

        binding.btnSignUp.setOnClickListener {

        }

        // Passes null when the fragment was opened without a "logout_message" argument.
        binding?.textError?.apiErrorMessage(arguments?.getString("logout_message") ?: null)
    }

    override fun onResume() {
        super.onResume()
        // Records an auto-stopped "Login" view each time the screen resumes; the null-safe calls
        // skip this when Countly has no shared instance.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Login")
    }

    /**
     * Serves every sign-in method and is also called again by the device-limit dialog with the
     * same request. It turns on the button's loading state and passes null to the error view
     * before the call.
     */
    private fun loginEmail(request: LoginRequest) {
        binding?.btnLogin?.setLoading(true)
        binding?.textError?.apiErrorMessage(null)

        OmsManager.authLogin(request, object : Callback<AuthResponse> {
            // Runs when no HTTP response arrives at all. It stops the loading state and gets the
            // message text from the error view's own context.
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                t.printStackTrace()
                _binding?.btnLogin?.setLoading(false)
                _binding?.textError?.let { it.apiErrorMessage(it.context.getString(ResR.string.common_error_internet)) }
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                val authResponse = response.body()

                // isSuccessful covers 2xx codes only. Within it, an access token leads to storing
                // the token, applying the authorization and starting synchronization, in that
                // order.
                if (response.isSuccessful) {
                    Countly.sharedInstance()?.events()?.recordEvent("Login",
                        mapOf("method" to "email", "result" to "success")
                    )
                    if (authResponse?.accessToken != null) {
                        StoreKey.AUTH_ACCESS_TOKEN.putString(authResponse.accessToken!!)

                        // Authorization is applied only when the response carries an auth object,
                        // passing the response configuration along with it.
                        authResponse.auth?.let {
                            SharedManager.onAuthorized(it, authResponse.configuration)
                        }

                        SharedManager.initialSynchronization(object : ProgressListener {
                            override fun onTaskStart() {
                                super.onTaskStart()
                            }

                            // A synchronization failure is shown as the same internet error used
                            // for network failures, and the login button becomes usable again.
                            override fun onError(throwable: Throwable) {
                                throwable.printStackTrace()
                                _binding?.btnLogin?.setLoading(false)
                                _binding?.textError?.let { it.apiErrorMessage(it.context.getString(ResR.string.common_error_internet)) }
                            }

                            override fun onTaskComplete() {
                                // uiHomeMenuScreen takes precedence. Otherwise any "landing_page"
                                // property picks the launcher, and without one the plain home
                                // fragment is used; for example, false with landing_page set gives
                                // nav_home_launcher.
                                val nav = if (SharedManager.local.uiHomeMenuScreen) {
                                    R.id.nav_home_menu
                                } else {
                                    if (SharedManager.local.properties["landing_page"] != null) {
                                        R.id.nav_home_launcher
                                    } else {
                                        R.id.nav_home_fragment
                                    }
                                }

                                // popUpTo nav_login with inclusive true removes the login
                                // destination from the back stack so Back does not return here,
                                // and singleTop avoids stacking a second copy.
                                findNavController().navigate(
                                    nav,
                                    null,
                                    NavOptions.Builder()
                                        .setLaunchSingleTop(true)
                                        .setPopUpTo(R.id.nav_login, true)
                                        .build()
                                )

                                (activity as? HomeActivity)?.initServices()
                            }

                            override fun onTaskProgressUpdate(progress: Int) {

                            }
                        })

                    } else if (authResponse?.otpCodeToken != null) {

                    }
                } else {
                    Countly.sharedInstance()?.events()?.recordEvent("Login",
                        mapOf("method" to "email", "result" to "fail")
                    )
                    _binding?.btnLogin?.setLoading(false)

                    // An error body can be read only once, so its text is kept in stringError and
                    // reused for both toApiError and the app-update check below.
                    val stringError = response.errorBody()?.string()
                    val error = stringError?.toApiError(response.code())

                    _binding?.textError?.apiErrorMessage(error?.message)

                    // For the active device limit, the "devices" array from the error data goes
                    // through CasHelper. The dialog opens only if that conversion returns a list.
                    if (error?.errorCode == ErrorCodes.MAX_DEVICE_LIMIT_ACTIVE.code) {
                        val cas = CasHelper()
                        val mDevices = cas.toLinkDevices(error.data?.getAsJsonArray("devices")?.toString())

                        if (mDevices != null) {
                            DevicesDialogFragment().apply {
                                callbackListener { update ->
                                    if (update) {
                                        loginEmail(request)
                                    }
                                }
                                arguments = Bundle().apply {
                                    putString("username", error.data?.get("username")?.asString)
                                    putString("title", "Device Limit")
                                    putString("message", error.message)
                                    putParcelableArrayList("devices", ArrayList(mDevices))
                                }
                            }.show(childFragmentManager, "DevicesDialogFragment")
                        }
                    } else {
                        // Other errors open the update screen only if the body parses as JSON with
                        // an "app_update" object, such as
                        // {"title":"…","message":"…","app_update":{"download_url":"…"}}. The three
                        // values are read with asString, which throws if a field is absent or JSON
                        // null.
                        stringError?.toGson()?.let { json ->
                            json.get("app_update")?.asJsonObject?.let { appUpdate ->
                                findNavController().navigate(
                                    R.id.nav_app_update,
                                    Bundle().apply {
                                        putString("download_url", appUpdate.get("download_url").asString)
                                        putString("title", json.get("title").asString)
                                        putString("description", json.get("message").asString)
                                    },
                                    NavOptions.Builder()
                                        .setLaunchSingleTop(true)
                                        .setPopUpTo(R.id.nav_loading, true)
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
     * Parses the message with org.json and, when "app_update" is present, navigates the same way
     * as the error branch above. Any parse error or missing key is caught and printed, and no
     * navigation happens.
     */
    private fun downloadAppUpdate(message: String) {
        try {
            val error = JSONObject(message)
            if (error.has("app_update")) {
                findNavController().navigate(
                    R.id.nav_app_update,
                    Bundle().apply {
                        putString("download_url", error.getJSONObject("app_update").getString("download_url"))
                        putString("title", error.getString("title"))
                        putString("description", error.getString("message"))
                    },
                    NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(R.id.nav_loading, true)
                        .build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
