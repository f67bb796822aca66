/*
 * Runs a two-step TV login: the user types a mobile number on an on-screen digit keypad to request
 * an OTP, then types the OTP to obtain an access token. mobileOtpToken is the shared state. While
 * it is null the screen is in the mobile-number step; once the first request returns a token the
 * screen is in the OTP step. The keypad, the submit button and the back handler all branch on that
 * field. A successful OTP check stores the access token, hands the auth data to SharedManager and
 * moves to the loading destination.
 */
package com.syveria.android.tv.welcome

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.CountryModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.LoginMobileRequest
import com.syveria.android.sdk.network.request.OtpCodeRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.request.TokenResponse
import com.syveria.android.sdk.utils.AssetsUtil
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.LoginMobileFragmentBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginMobileFragment : BaseFragment() {

    private var _binding: LoginMobileFragmentBinding? = null

    /**
     * Step flag and server token in one: null means the mobile step, and non-null means the OTP
     * step and is sent back in OtpCodeRequest.
     */
    private var mobileOtpToken: String? = null

    /**
     * Resolved once in onViewCreated; when null, LoginMobileRequest gets empty strings for both
     * the country name code and the phone code.
     */
    private var countryModel: CountryModel? = null

    private fun findCountry(): String? {
        return StoreKey.PREFS_LOCATION_COUNTRY.asString()
    }

    /**
     * One listener serves all twelve keypad buttons. It dispatches on the button label, so the
     * labels must be exactly "Delete" and "Clear" for those two keys. Any other label is appended
     * as typed text to whichever field the current step uses.
     */
    private val keyboardClickListener = View.OnClickListener { view ->
        val text = (view as? MaterialButton)?.text ?: return@OnClickListener
        if (text == "Delete") {
            if (mobileOtpToken == null) {
                _binding?.inputMobileNumber?.setText(_binding?.inputMobileNumber?.text?.dropLast(1))
            } else {
                _binding?.inputOtpCode?.setText(_binding?.inputOtpCode?.text?.dropLast(1))
            }
        } else if (text == "Clear") {
            if (mobileOtpToken == null) {
                _binding?.inputMobileNumber?.setText("")
            } else {
                _binding?.inputOtpCode?.setText("")
            }
        } else {
            if (mobileOtpToken == null) {
                // Caps the mobile field at 15 characters; a 16th digit press is ignored.
                if ((_binding?.inputMobileNumber?.text?.length ?: 0) < 15) {
                    _binding?.inputMobileNumber?.append(text)
                }
            } else {
                // Caps the OTP field at 4 characters.
                if ((_binding?.inputOtpCode?.text?.length ?: 0) < 4) {
                    _binding?.inputOtpCode?.append(text)
                }
            }
        }
    }

    /**
     * Returns the typed number trimmed, with every character matched by the regex class removed,
     * so formatting separators never reach the request.
     */
    private fun getMobileNo(): String {
        val mobileNo = _binding?.inputMobileNumber?.text.toString().trim()
        return mobileNo.replace(Regex("[\\s-()]"), "")
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LoginMobileFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the stored build version through the resource's format string.
        _binding?.textVersion?.text = getString(com.syveria.resources.R.string.common_version_build, StoreKey.BUILD_VERSION.asString())

        _binding?.btnNetworkSettings?.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        // Each OptionListItem uses the title as both label and value. The chosen index is then
        // looked up in the values array, so both string arrays must have the same length and
        // order. After storing the locale, the cache is reset before updateAppLocale runs.
        _binding?.btnLocale?.setOnClickListener {
            val titles = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_title)
            val values = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_values)
            val items: List<OptionListItem> = titles.indices.map { OptionListItem(titles[it], titles[it]) }
            showDialog(
                getString(com.syveria.resources.R.string.prefs_location),
                "Choose app locale language.",
                items,
            ) { index ->
                StoreKey.PREFS_LANGUAGE_LOCALE.putString(values[index])
                SharedManager.cache.resetCache()
                updateAppLocale()
            }
        }

        // Country list comes from a bundled JSON asset, parsed by Gson into CountryModel objects.
        val countriesData: String? = context?.let { AssetsUtil().readJsonFromAsset(it, "countries.json") }
        val countries: List<CountryModel> = Gson().fromJson(countriesData, object : TypeToken<List<CountryModel?>?>() {}.type)
        // `firstOrNull` yields null if no country's nameCode equals the stored country code in lowercase.
        // This includes the case where no country is stored.
        countryModel = countries.firstOrNull { it.nameCode == findCountry()?.lowercase() }
        // With no matched country, the prefix field shows just "+".
        _binding?.inputCountryCode?.setText("+${countryModel?.phoneCode.orEmpty()}")
        // Same button, two actions: it requests an OTP in the mobile step and verifies the code in
        // the OTP step.
        _binding?.btnSubmit?.setOnClickListener {
            if (mobileOtpToken == null) {
                submitMobile()
            } else {
                submitOtpCode()
            }
        }
        // Gives the keypad initial focus so D-pad navigation starts on a digit.
        _binding?.keyboard1?.requestFocus()

        // In the OTP step, back returns to the mobile step without leaving the screen. Otherwise
        // the callback disables itself first, so it stops intercepting, and then pops the back
        // stack. Because it is registered with viewLifecycleOwner, it is removed when the view is
        // destroyed.
        val homeCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (mobileOtpToken != null) {
                    initMobileInputState()
                } else {
                    isEnabled = false
                    findNavController().popBackStack()
                }
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, homeCallback)

        _binding?.keyboard0?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard1?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard2?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard3?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard4?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard5?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard6?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard7?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard8?.setOnClickListener(keyboardClickListener)
        _binding?.keyboard9?.setOnClickListener(keyboardClickListener)
        _binding?.keyboardDelete?.setOnClickListener(keyboardClickListener)
        _binding?.keyboardClear?.setOnClickListener(keyboardClickListener)

        // Puts the screen into the mobile step last, after all listeners are wired.
        initMobileInputState()
    }

    /**
     * Rejects an empty cleaned number locally and sends no request. Otherwise it clears any old
     * error and starts the loading state, which every callback path ends.
     */
    private fun submitMobile() {

        val mobileNo = getMobileNo()
        if (mobileNo.isEmpty()) {
            _binding?.textError?.apiErrorMessage(getString(com.syveria.resources.R.string.auth_mobile_required))
            return
        }

        _binding?.textError?.apiErrorMessage(null)

        val loginMobileRequest = LoginMobileRequest(
            countryModel?.nameCode ?: "",
            countryModel?.phoneCode ?: "",
            getMobileNo(),
        )

        _binding?.btnSubmit?.setLoading(true)

        // Callbacks may arrive after the view is gone, which is why every binding access is
        // null-safe.
        OmsManager.authLogin2FA(loginMobileRequest, object : Callback<TokenResponse> {
            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                _binding?.btnSubmit?.setLoading(false)
                _binding?.textError?.apiErrorMessage(
                    "Network connection failed. Please check your network connection and Try again."
                )
            }

            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                _binding?.btnSubmit?.setLoading(false)
                if (response.isSuccessful) {
                    // Stores the token that switches the screen to the OTP step and shows the
                    // server's message in place of the hint.
                    mobileOtpToken = response.body()?.token
                    _binding?.textMessage?.text = response.body()?.message
                    updateMobileOtpCodeState()
                } else {
                    // Reads the raw error body, converts it to an API error and shows its message;
                    // with no parsable body the message is null.
                    val apiError = response.errorBody()?.string()?.toApiError()
                    _binding?.textError?.apiErrorMessage(apiError?.message)
                }
            }
        })
    }

    /**
     * Resets to the mobile step and clears the OTP field and error. The typed mobile number is
     * kept, so going back shows it again. Clearing mobileOtpToken is what makes the keypad and
     * submit button act on the mobile field again.
     */
    private fun initMobileInputState() {
        _binding?.inputOtpCode?.isVisible = false
        _binding?.inputMobileNumber?.isVisible = true
        _binding?.inputCountryCode?.isVisible = true
        _binding?.btnSubmit?.text = "Get OTP"
        _binding?.inputOtpCode?.setText("")
        _binding?.inputTitle?.setText(getString(com.syveria.resources.R.string.auth_customer_mobile_no))
        _binding?.textMessage?.setText(getString(com.syveria.resources.R.string.auth_mobile_otp_hint))
        _binding?.textError?.apiErrorMessage(null)
        mobileOtpToken = null
    }

    /**
     * Only swaps the visible fields, title and button label; the text message set by the caller
     * stays.
     */
    private fun updateMobileOtpCodeState() {
        _binding?.inputTitle?.setText(getString(com.syveria.resources.R.string.auth_otp_code))
        _binding?.inputCountryCode?.isVisible = false
        _binding?.inputMobileNumber?.isVisible = false
        _binding?.inputOtpCode?.isVisible = true
        _binding?.btnSubmit?.text = "Submit OTP"
    }

    /**
     * Checks only that the OTP is non-empty, so a code shorter than 4 digits is still sent. The
     * request carries the device model, the token from the first step, the platform and the code.
     */
    private fun submitOtpCode() {

        if (_binding?.inputOtpCode?.text?.isEmpty() == true) {
            _binding?.textError?.apiErrorMessage("Please enter OTP code.")
            return
        }

        _binding?.btnSubmit?.setLoading(true)

        val otpCodeRequest = OtpCodeRequest(
            requireContext().deviceModel(),
            mobileOtpToken ?: "",
            CasApplication.context.properties().platform.toString(),
            _binding?.inputOtpCode?.text?.toString() ?: "",
        )


        OmsManager.authLogin2FACode(otpCodeRequest, object : Callback<AuthResponse> {

            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                _binding?.btnSubmit?.setLoading(false)
                _binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                _binding?.btnSubmit?.setLoading(false)
                val auth = response.body()
                if (response.isSuccessful && auth != null) {
                    // Proceeds only when the access token has at least one character. Navigation
                    // also requires auth.auth to be non-null, because it sits inside the let.
                    if ((auth.accessToken?.length ?: 0) > 0) {
                        StoreKey.AUTH_ACCESS_TOKEN.putString(auth.accessToken ?: "")
                        auth.auth?.let {
                            SharedManager.onAuthorized(it)
                            // isAdded guards against navigating from a detached fragment. Pop-up
                            // to nav_loading inclusive, combined with single-top, keeps a single
                            // loading destination on the stack.
                            if (isAdded) findNavController().navigate(
                                com.syveria.android.tv.R.id.nav_loading,
                                null,
                                NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(com.syveria.android.tv.R.id.nav_loading, true, false).build(),
                            )
                        }
                    }
                } else {
                    // Also reached for a successful response with a null body; errorBody is then
                    // null and the shown message is null.
                    _binding?.btnSubmit?.setLoading(false)
                    val apiError = response.errorBody()?.string()?.toApiError()
                    _binding?.textError?.apiErrorMessage(apiError?.message)
                }
            }
        })
    }
}
