/*
 * Submits a new password with a reset token read from the fragment arguments under "token". The
 * submit button sends the password, its confirmation and the token to
 * OmsManager.authPasswordResetSubmit. On success it shows the server's message and goes to the
 * loading screen. Otherwise the API error is written into textError.
 */
package com.syveria.android.tv.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.toApiError
import com.syveria.android.sdk.utils.textString
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.ForgotPasswordResponse
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.AuthPasswordChangeFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasswordChangeFragment : BaseFragment() {
    private var _binding: AuthPasswordChangeFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Tells BaseFragment to hide its navigation bar on this screen.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AuthPasswordChangeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSubmit.setOnClickListener {
            // The two fields are sent as typed, with no local comparison. A missing token argument
            // is sent as an empty string.
            val stringMap = mapOf(
                "password" to binding.inputPassword.textString(),
                "password_confirmation" to binding.inputConfirmPassword.textString(),
                "token" to (arguments?.getString("token") ?: "")
            )
            OmsManager.authPasswordResetSubmit(stringMap, object : Callback<ForgotPasswordResponse> {
                override fun onFailure(call: Call<ForgotPasswordResponse>, t: Throwable) {
                    // Only shows the error text; no navigation happens.
                    _binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
                }

                override fun onResponse(
                    call: Call<ForgotPasswordResponse>,
                    response: Response<ForgotPasswordResponse>
                ) {
                    // Once the view is gone, returns early so neither the binding nor
                    // findNavController is used on a detached screen.
                    if (view == null) return
                    if (response.isSuccessful) {
                        // The message is shown only when parentActivity returns an activity.
                        parentActivity()?.showNotification(response.body()?.message)
                        // Pops up to nav_loading inclusive with single-top, so only one loading
                        // entry stays on the back stack.
                        findNavController().navigate(
                            R.id.nav_loading,
                            null,
                            NavOptions.Builder().setLaunchSingleTop(true)
                                .setPopUpTo(R.id.nav_loading, true, false).build()
                        )
                    } else {
                        // The error is derived from the whole response, and its message may be
                        // null.
                        val error = response.toApiError()
                        _binding?.textError?.apiErrorMessage(error?.message)
                    }
                }

            })
        }
    }
}
