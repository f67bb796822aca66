/*
 * Shows an email form whose submit button sends the trimmed address to the signup-verification
 * endpoint, then hands the result to the OTP code screen. Control runs from the click listener
 * into an asynchronous Retrofit callback. Every path through that callback first turns the
 * button's loading state off. A successful reply goes to navigation, and any other reply or
 * failure is shown in the error text view.
 */
package com.syveria.android.tv.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.TokenResponse
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.AuthMobileEmailFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthMobileEmailFragment : BaseFragment() {

    /**
     * Set in onCreateView. Every access uses safe calls, so a callback that finds it null skips
     * the UI update instead of throwing.
     */
    var _binding: AuthMobileEmailFragmentBinding? = null

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AuthMobileEmailFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this._binding?.btnSubmit?.setOnClickListener {
            val email = _binding?.inputCustomerEmail?.text?.toString()?.trim() ?: ""
            // Loading starts before the request, and both callback methods turn it off before
            // doing anything else.
            _binding?.btnSubmit?.setLoading(true)

            val request = mapOf("email_address" to email)
            OmsManager.authSignupVerification(request, object : Callback<TokenResponse> {
                override fun onFailure(call: Call<TokenResponse?>, t: Throwable) {
                    _binding?.btnSubmit?.setLoading(false)
                    _binding?.textError?.apiErrorMessage("Network connection failed. Please check your network connection and Try again.")
                }

                override fun onResponse(
                    call: Call<TokenResponse?>,
                    response: Response<TokenResponse?>
                ) {
                    _binding?.btnSubmit?.setLoading(false)

                    // isSuccessful covers 2xx codes only. The token and message may still be null
                    // and are put into the bundle as null.
                    if (response.isSuccessful) {
                        val autToken = response.body()?.token
                        val msg = response.body()?.message
                        // Go to verification OTP Code with token
                        val bundle = Bundle().apply {
                            putString("token", autToken);
                            putString("email_address", email)
                            putString("message", msg)
                            putBoolean("redirect_signup", true)
                        }

                        // The response can arrive after the fragment has been detached, and
                        // findNavController would then have no host, so navigation is skipped.
                        if (isAdded) findNavController().navigate(R.id.nav_auth_code, bundle)
                    } else {
                        // If there is no error body, a null message is passed to apiErrorMessage.
                        var apiError =
                            response.errorBody()?.string()?.toApiError()
                        _binding?.textError?.apiErrorMessage(apiError?.message)
                    }
                }
            })
        }

    }

}
