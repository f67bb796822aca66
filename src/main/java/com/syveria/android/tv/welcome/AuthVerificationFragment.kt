/*
 * Sends the typed OTP code together with the "token" argument, the device model and the device
 * type "IPTV" to the signup code-verification endpoint. The reply decides where to go next. A
 * non-empty access token is stored, the auth data is passed to SharedManager, and the app moves to
 * the loading screen. Without an access token, the OTP code token leads to the sign-up screen. A
 * failed call or an error reply shows a message in the error text view.
 */
package com.syveria.android.tv.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.OtpCodeRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.AuthVerificationFragmentBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.android.tv.fragment.BaseFragment
import androidx.navigation.NavOptions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthVerificationFragment : BaseFragment() {

    var _binding: AuthVerificationFragmentBinding? = null

    override fun hasNavigationBar(): Boolean {
        return false;
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AuthVerificationFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this._binding?.btnSubmit?.setOnClickListener {
            // Despite its name, this holds the OTP code and is sent untrimmed. An empty field
            // sends "".
            val email = _binding?.inputOtpCode?.text?.toString() ?: ""

            // Set by the email screen. If the argument is missing, access_token is null.
            val autToken = this.arguments?.getString("token")
            val deviceModel = requireContext().deviceModel()

            val request = OtpCodeRequest(
                device_model = deviceModel,
                access_token = autToken,
                device_type = "IPTV",
                otp_code = email
            )

            _binding?.btnSubmit?.setLoading(true)
            OmsManager.authSignupCodeVerification(request, object : Callback<AuthResponse> {
                override fun onFailure(call: Call<AuthResponse?>, t: Throwable) {
                    _binding?.btnSubmit?.setLoading(false)
                    _binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
                }

                override fun onResponse(
                    call: Call<AuthResponse?>,
                    response: Response<AuthResponse?>
                ) {
                    // A 2xx reply with an empty body fails the check below and takes the error
                    // branch, where errorBody is null, so a null message is shown.
                    val data = response.body()
                    _binding?.btnSubmit?.setLoading(false)

                    if (response.isSuccessful && data != null) {
                        val accessToken = data.accessToken
                        // Both null and "" count as no token and route to sign-up instead.
                        if (!accessToken.isNullOrEmpty()) {
                            // The token is saved before the auth check. If data.auth is null, it
                            // stays stored but no navigation happens.
                            StoreKey.AUTH_ACCESS_TOKEN.putString(accessToken)
                            data.auth?.let { auth ->
                                SharedManager.onAuthorized(auth)

                                val bundle = Bundle()
                                // Single-top, popping back to nav_loading inclusive without saving
                                // state, so at most one loading entry stays on the back stack. The
                                // bundle is empty.
                                if (isAdded) findNavController().navigate(
                                    R.id.nav_loading,
                                    bundle,
                                    NavOptions.Builder().setLaunchSingleTop(true)
                                        .setPopUpTo(R.id.nav_loading, true, false)
                                        .build()
                                )
                            }
                        } else {
                            // No access token yet: continue to sign up with the OTP code token
                            data.otpCodeToken?.let { codeToken ->
                                val bundle = Bundle().apply {
                                    putString("otp_code_token", codeToken)
                                }
                                if (isAdded) findNavController().navigate(R.id.nav_sign_up, bundle)
                            }
                        }

                    } else {
                        _binding?.textError?.apiErrorMessage(
                            response.errorBody()?.string()?.toApiError()?.message
                        )
                    }
                }
            })
        }
    }

}
