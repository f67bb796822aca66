/*
 * Inflates the dialog and fills the version and signature footer from stored values. It then
 * renders the sign-up URL as a square QR bitmap.
 */
package com.syveria.android.tv.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.SignupQrcodeFragmentDialogBinding
import com.syveria.resources.R

/**
 * Sign-up from a phone, opened over the QR sign-in: a QR code of the operator's sign-up page
 * (AppProperties.authSignupRedirectUrl), with the same footer as the sign-in dialog.
 */
class SignupQrCodeFragmentDialog : DialogFragment() {

    /**
     * Set in onCreateView and read with null-checked calls in onViewCreated.
     */
    private var binding: SignupQrcodeFragmentDialogBinding? = null

    /**
     * Every instance uses the app's dialog theme.
     */
    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SignupQrcodeFragmentDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.textVersion?.text = getString(R.string.common_version_build, StoreKey.BUILD_VERSION.asString())
        binding?.textSignature?.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
        // The 250dp dimension is read in pixels and truncated to an Int. That value becomes both
        // the width and the height of the QR bitmap.
        val size = resources.getDimension(R.dimen.dimen250dp).toInt()
        val url = CasApplication.context.properties().authSignupRedirectUrl
        // The URL is encoded as TEXT with no extra bundle, and the resulting bitmap is set
        // directly on the image view.
        binding?.imageViewCode?.setImageBitmap(QRGEncoder(url, null, QRGContents.Type.TEXT, size).bitmap)
    }
}
