/*
 * Runs the forgot-password flow. The typed identifier goes to the view model as one field. On
 * success, a one-time-code dialog is shown under a fixed tag. The entered code and the first
 * response's token go to a second check, and its token opens the password reset screen. View-model
 * errors go to the dialog if it is found by that tag, otherwise to the form. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.syveria.android.tv.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.datamodel.ForgotPasswordViewModel
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.utils.textString
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.ForgotPasswordResponse
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.AuthForgotPasswordBinding
import com.syveria.android.tv.fragment.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordFragment : BaseFragment() {

    private var _binding: AuthForgotPasswordBinding? = null
    /**
     * Throws if read outside the view's lifetime, so late callbacks use _binding with safe calls
     * instead.
     */
    private val binding get() = _binding!!

    private val viewModel: ForgotPasswordViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AuthForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSubmit.setOnClickListener {
            passwordForgotRequest(binding.inputIdentifier.textString())
        }

        viewModel.error.observe(viewLifecycleOwner) {
            // This tag must match the one passed to show below, or errors land on the form hidden
            // behind the dialog.
            val dialog = childFragmentManager.findFragmentByTag("OtpCodeDialogFragment") as? AuthOtpCodeDialogFragment
            if (dialog != null) {
                dialog.loadingIndicator(false)
                dialog.showError(it.message)
            } else {
                _binding?.btnSubmit?.setLoading(false)
                _binding?.textError?.apiErrorMessage(it.message)
            }
        }
    }

    private fun passwordForgotRequest(identifier: String) {
        // A purely numeric identifier without '@' is sent as a mobile number, anything else as an email
        val keyName = if (identifier.contains("@")) {
            "email"
        } else if (identifier.toLongOrNull() != null) {
            "mobile"
        } else {
            "email"
        }

        val field = mapOf(keyName to identifier)
        binding.btnSubmit.setLoading(true)
        viewModel.authForgotPassword(field) { response ->
            _binding?.btnSubmit?.setLoading(false)
            val dialog = AuthOtpCodeDialogFragment().apply {
                // A null message or token from the response is sent on as an empty string.
                callbackListener(mapOf("message" to (response.message ?: ""))) { code ->
                    loadingIndicator(true)
                    viewModel.passwordResetCodeCheck(
                        mapOf("code" to code, "token" to (response.token ?: ""))
                    ) { token ->
                        loadingIndicator(false)
                        dismiss()
                        // The token from the code check, not the first response's token, is handed
                        // to the reset destination.
                        findNavController().navigate(R.id.nav_password_reset, bundleOf(
                            "token" to token,
                            "forgotPasswordReset" to true
                        ))
                    }
                }
            }
            dialog.show(childFragmentManager, "OtpCodeDialogFragment")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes later safe-call updates from callbacks do nothing.
        _binding = null
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }
}
