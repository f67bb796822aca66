/*
 * Shows a screen where the user types a voucher code and submits it, with a background image
 * behind it. On submit, a boolean argument picks one of two network flows. The plain redeem flow
 * shows the server's success or error text in place and posts a fragment result. The sign-in flow
 * stores the returned access token, passes any credentials to SharedManager and navigates to the
 * loading destination. Retrofit callbacks arrive asynchronously, so they reach views only through
 * the nullable _binding field and guard fragment-manager calls with isAdded.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.extentions.apiSuccessMessage
import com.syveria.android.sdk.extentions.loadGlideUrl
import com.syveria.android.sdk.model.VoucherData
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SignInVoucherRequest
import com.syveria.android.sdk.network.request.VoucherRedeemRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.databinding.VoucherRedeemFragmentBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class VoucherRedeemFragment : BaseFragment() {

    private var _binding: VoucherRedeemFragmentBinding? = null
    /**
     * Throws if _binding is null, so it is used only on synchronous paths that run while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VoucherRedeemFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For the DAVID module the code field takes digits only: a numeric keyboard plus a filter.
        // The filter returns the inserted text unchanged when it is all digits and otherwise drops
        // the whole chunk. For example, typing "7" is kept and pasting "12a" inserts nothing.
        // setFilters replaces any filters the field already had.
        when (CasApplication.context.properties().casModule) {
            CasModule.DAVID -> {
                binding.inputVoucherCode.setInputType(InputType.TYPE_CLASS_NUMBER)
                val filter = InputFilter { source, _, _, _, _, _ ->
                    return@InputFilter if (source.matches(Regex("[0-9]+"))) source else ""
                }
                binding.inputVoucherCode.setFilters(arrayOf(filter))
            }
            else -> {
            }
        }
        binding.btnSubmit.setOnClickListener {
            // A missing arguments bundle or a missing key gives false, which leads to the plain
            // redeem flow.
            if (arguments?.getBoolean("signin_voucher_redeem") == true) {
                signinVoucherRedeem()
            } else {
                redeemVoucher()
            }
        }

        // background image
        var imageUrl = SharedManager.local.properties["voucher_redeem_bg_url"]
        // The image loads only when the property is set. The username is added with "&", so the
        // configured URL is expected to already carry a query part. The stored access token is
        // sent as the authorization header.
        if (imageUrl != null) {
            imageUrl += ("&username=" + SharedManager.authAccount()?.username)
            Timber.v("voucher image: $imageUrl")
            binding.backgroundImageView.loadGlideUrl(
                url = imageUrl,
                headers = mapOf(
                    "authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString()
                )
            )
        }
    }

    override fun onResume() {
        // Hides the home activity's navigation bar on every resume. If another activity hosts the
        // fragment, the cast yields null and nothing happens.
        super.onResume()
        (activity as? HomeActivity)?.hideNavigationBar()

        // track
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Redeem Voucher")
    }

    /**
     * Clears any earlier message and shows loading before the request. The code is sent exactly as
     * typed, without trimming. The model name is null if the context is detached.
     */
    private fun redeemVoucher() {
        _binding?.textMessage?.apiErrorMessage(null)
        binding.btnSubmit.setLoading(true)
        val request = VoucherRedeemRequest(
            voucher_code = this.binding.inputVoucherCode.text.toString(),
            platform = CasApplication.context.properties().platform.toString(),
            modelName = this.context?.deviceModel()?.model,
        )
        OmsManager.voucherRedeem(request, object : Callback<VoucherData> {
            override fun onResponse(call: Call<VoucherData>, response: Response<VoucherData>) {
                _binding?.btnSubmit?.setLoading(false)
                if (response.isSuccessful) {
                    _binding?.inputVoucherCode?.setText("")
                    _binding?.textMessage?.apiSuccessMessage(response.body()?.message)
                    // On success the input is cleared and an empty bundle is posted under
                    // "AccountProfile" so a listener can react. The isAdded check is there because
                    // setFragmentResult needs the fragment manager.
                    if (isAdded) setFragmentResult("AccountProfile", Bundle())
                } else {
                    _binding?.btnSubmit?.setLoading(false)
                    // The error body is parsed together with the HTTP status code.
                    val error = response.errorBody()?.string()?.toApiError(response.code())
                    _binding?.textMessage?.apiErrorMessage(error?.message)
                }
            }

            // A transport failure is recorded as a handled exception with the call's segmentation.
            // A generic internet error is then shown; getString needs an attached fragment, hence
            // the isAdded check.
            override fun onFailure(call: Call<VoucherData>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                _binding?.btnSubmit?.setLoading(false)
                if (isAdded) _binding?.textMessage?.apiErrorMessage(getString(R.string.common_error_internet))
            }
        })
    }

    /**
     * BUILD_VERSION_CODE must hold an integer string, because toInt throws otherwise. The platform
     * is fixed to "IPTV".
     */
    private fun signinVoucherRedeem() {
        _binding?.btnSubmit?.setLoading(true)
        val request = SignInVoucherRequest(
            x_syveria_id = StoreKey.SYVERIA_DEVICE_ID.asString(),
            appPlatform = "IPTV",
            appVersionCode = StoreKey.BUILD_VERSION_CODE.asString().toInt(),
            appVersion = StoreKey.BUILD_VERSION.asString(),
            voucher_code= this.binding.inputVoucherCode.text.toString(),
            device = this.requireContext().deviceModel(),
        )
        OmsManager.authSingleSignInVoucher(
            request = request,
            callback = object : Callback<AuthResponse> {
                override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                    val body = response.body()
                    // A successful response has three outcomes: an access token, an OTP token, or
                    // neither. In the last case the body's message is shown.
                    if (response.isSuccessful) {
                        val accessToken = body?.accessToken
                        if (accessToken != null) {
                            // The token is stored before onAuthorized and navigation, so requests
                            // made from the loading screen can use it.
                            StoreKey.AUTH_ACCESS_TOKEN.putString(accessToken)

                            // on authorized: populate user account
                            body.auth?.let { credentials ->
                                SharedManager.onAuthorized(credentials)
                            }

                            // go to loading page
                            if (isAdded) findNavController().navigate(
                                com.syveria.android.tv.R.id.nav_loading, null, NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setPopUpTo(com.syveria.android.tv.R.id.nav_loading, inclusive = true, saveState = false)
                                    .build()
                            )
                        } else if (body?.otpCodeToken != null) {
                            // nothing is done with an OTP token here
                            _binding?.btnSubmit?.setLoading(false)
                        } else {
                            _binding?.btnSubmit?.setLoading(false)
                            _binding?.textMessage?.apiErrorMessage(body?.message)
                        }
                    } else {
                        _binding?.btnSubmit?.setLoading(false)
                        // Unlike the redeem flow, the error body here is parsed without the status
                        // code.
                        val error = response.errorBody()?.string()?.toApiError()
                        _binding?.textMessage?.apiErrorMessage(error?.message)
                    }
                }

                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                    _binding?.btnSubmit?.setLoading(false)
                    if (isAdded) _binding?.textMessage?.apiErrorMessage(getString(R.string.common_error_internet))
                }
            }
        )
    }

    /**
     * Tells BaseFragment that this screen shows no navigation bar, matching the hideNavigationBar
     * call in onResume.
     */
    override fun hasNavigationBar(): Boolean = false
}
