/*
 * A dialog that shows a message and collects an OTP code, then passes the typed code to a callback
 * supplied by its caller. The dialog never sends a request itself. The caller drives the button
 * spinner through loadingIndicator and shows failures through showError. callbackListener must run
 * before the view is created for the "message" entry to appear. The callback is read only at click
 * time.
 */
package com.syveria.android.tv.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.utils.textString
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.AuthOtpCodeDialogFragmentBinding
import com.syveria.resources.R

class AuthOtpCodeDialogFragment : DialogFragment() {

    private var _binding: AuthOtpCodeDialogFragmentBinding? = null

    /**
     * Throws if used before onCreateView. Anything that goes through it, such as loadingIndicator,
     * needs a created view.
     */
    private val binding get() = _binding!!

    private var data: Map<String, String>? = null
    private var callback: SharedCallback<String>? = null

    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AuthOtpCodeDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read only once, here. Data passed in after the view exists does not change the subtitle.
        data?.let {
            it["message"]?.let {
                binding.textSubTitle.setText(it)
            }
        }

        binding.btnSubmit.setOnClickListener {
            val token = binding.inputOtpCode.textString()
            // The code is passed on as typed and is not checked. With no callback set, the click
            // does nothing.
            callback?.onCallback(token)
        }
    }

    fun callbackListener(data: Map<String, String>, callback: SharedCallback<String>) {
        this.data = data
        this.callback = callback
    }

    fun loadingIndicator(isLoading: Boolean) {
        binding.btnSubmit.setLoading(isLoading)
    }

    /**
     * Uses a safe call, unlike loadingIndicator, so it does nothing when the view is absent.
     */
    fun showError(error: String?) {
        _binding?.textError?.apiErrorMessage(error)
    }

}
