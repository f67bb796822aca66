/*
 * Collects a name, password and password confirmation, checks them locally, and sends them with
 * the device model and an OTP token from the fragment arguments to the sign-up endpoint.
 * onViewCreated wires the submit button, and submitRegistrationData is reached only after every
 * check passes. The asynchronous callback either stores the returned access token and navigates to
 * the loading destination, or shows a server or network message in textError. The binding exists
 * only between onCreateView and onDestroyView, so callback code reaches views through the nullable
 * _binding.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.utils.textString
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SignUpDataRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.toApiError
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.SignupFragmentBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpFragment : BaseFragment() {

    private var _binding: SignupFragmentBinding? = null

    /**
     * This property is only valid between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = SignupFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSubmit.setOnClickListener {
            // Clears any earlier message first. The checks then run in order and stop at the first
            // failure, so only one message shows: an empty name and an empty password together
            // report only the name.
            if (_binding?.textError != null) binding.textError.apiErrorMessage(null)
            if (binding.inputCustomerName.textString().isEmpty()) {
                if (_binding?.textError != null) binding.textError.apiErrorMessage(getString(R.string.auth_name_required))
                return@setOnClickListener
            }

            if (binding.inputPassword.textString().isEmpty()) {
                if (_binding?.textError != null) binding.textError.apiErrorMessage(getString(R.string.auth_password_required))
                return@setOnClickListener
            }

            if (binding.inputPasswordConfirmed.textString().isEmpty()) {
                if (_binding?.textError != null) binding.textError.apiErrorMessage(getString(R.string.auth_password_confirmed_required))
                return@setOnClickListener
            }

            // Compares the full strings with no trimming, so "abc" and "abc " count as different
            // and are rejected.
            if (binding.inputPasswordConfirmed.textString() != binding.inputPassword.textString()) {
                if (_binding?.textError != null) binding.textError.apiErrorMessage(getString(R.string.auth_password_confirmed_not_matched))
                return@setOnClickListener
            }
            // Reached only when every field is filled and both passwords match.
            binding.textError.visibility = View.GONE
            submitRegistrationData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Records the screen as an analytics view on each resume; the null-checked calls skip this
        // when the shared instance or its views are null.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("SignUp")
    }

    private fun submitRegistrationData() {
        val name = binding.inputCustomerName.textString()
        val password = binding.inputPassword.textString()
        val passwordConfirmed = binding.inputPasswordConfirmed.textString()

        // The platform string is fixed, and the OTP token is null when the argument is absent.
        val body = SignUpDataRequest(
            name,
            password,
            passwordConfirmed,
            "IPTV",
            requireContext().deviceModel(),
            arguments?.getString("otp_code_token")
        )

        // After the isAdded check, each response and failure branch turns the loading state off
        // again through _binding, which skips the call if the view is already gone.
        binding.btnSubmit.setLoading(true)
        OmsManager.authSignUp(body, object : Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                // Drops the result once the fragment is detached, because findNavController and
                // getString need an attached fragment.
                if (!isAdded) return
                val responseBody = response.body()
                if (response.isSuccessful && responseBody != null) {
                    _binding?.btnSubmit?.setLoading(false)
                    // Only a non-null token is stored and triggers navigation. Popping up to the
                    // loading destination inclusively, with single top, leaves at most one loading
                    // entry on the back stack.
                    responseBody.accessToken?.let {
                        StoreKey.AUTH_ACCESS_TOKEN.putString(it)
                        findNavController().navigate(
                            com.syveria.android.tv.R.id.nav_loading,
                            null,
                            NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(com.syveria.android.tv.R.id.nav_loading, true, false)
                                .build(),
                            null
                        )
                    }
                    // Any message in a successful body is shown as well, even when a token was
                    // also returned.
                    responseBody.message?.let {
                        if (_binding?.textError != null) binding.textError.apiErrorMessage(it)
                    }
                    return
                }
                _binding?.btnSubmit?.setLoading(false)
                // Unsuccessful responses and successful responses with no body both end here, and
                // the message comes from the converted error body.
                if (_binding?.textError != null) binding.textError.apiErrorMessage(response.toApiError()?.message)
            }

            // Called when the request throws before any HTTP response arrives, for example when
            // there is no connection.
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                t.printStackTrace()
                _binding?.btnSubmit?.setLoading(false)
                if (_binding?.textError != null) binding.textError.apiErrorMessage(NetworkRequestError(t).message)
            }
        })
    }

    override fun hasNavigationBar(): Boolean = false
}
