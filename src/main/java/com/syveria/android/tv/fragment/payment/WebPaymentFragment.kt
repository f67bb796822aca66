/*
 * Shows a non-cancelable, full-screen dialog that holds a WebView, which loads the "url" argument.
 * Each time a page starts, the dialog checks whether the URL contains the "callback_results"
 * argument. On the first match it sets isPaymentResultRedirected, navigates home while popping up
 * to nav_loading, and shows a success notification. The Back handler reads the same flag. After a
 * match, Back goes home. Before a match, Back asks for confirmation and dismisses the dialog only
 * when the first option is chosen.
 */
package com.syveria.android.tv.fragment.payment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.android.tv.navigationHome
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.databinding.WebPaymentFragmentBinding
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import timber.log.Timber

class WebPaymentFragment : DialogFragment() {

    private var _binding: WebPaymentFragmentBinding? = null

    /**
     * Works as a latch: it is set only inside onPageStarted and never reset, and it is shared with
     * the Back handler.
     */
    private var isPaymentResultRedirected: Boolean = false

    /**
     * Throws while _binding is null, so it can be used only after onCreateView has run.
     */
    private val binding get() = _binding!!

    override fun getTheme(): Int = R.style.Theme_SyveRia_Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocks the dialog's default dismissal, which leaves the Back callback below as the only
        // way out by key.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast expects the dialog built by the superclass to be a ComponentDialog and throws
        // otherwise.
        val dialog = super.onCreateDialog(savedInstanceState) as ComponentDialog

        dialog.onBackPressedDispatcher
            .addCallback(dialog, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isPaymentResultRedirected) {
                        // Single-top launch, and pop up to nav_loading inclusively without saving
                        // its state, so home replaces the whole payment stack.
                        val navOption = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(
                                com.syveria.android.tv.R.id.nav_loading,
                                true,
                                false,
                            )
                            .build()
                        findNavController().navigate(
                            navigationHome(),
                            null,
                            navOption,
                            null
                        )
                    } else {
                        // Create a list of options
                        val options = listOf(
                            OptionListItem("1", getString(R.string.locale_yes)),
                            OptionListItem("2", getString(R.string.logout_action_no))
                        )

                        // The confirm dialog gets its type, title, message and the two options
                        // through arguments.
                        val optionDialog = OptionDialogFragment()
                        // Prepare the arguments for the dialog
                        val arguments = Bundle().apply {
                            putSerializable("type", OptionDialogType.CONFIRM)
                            putString("title", "Payment")
                            putString("message", "Do you want to cancel payment?")
                            putParcelableArrayList("options", ArrayList(options))
                        }
                        optionDialog.arguments = arguments
                        optionDialog.setSelectionListener { position ->
                            optionDialog.dismiss()
                            // The listener receives the list position. Position 0 is the "yes"
                            // item, and any other position only closes the confirm dialog.
                            if (position == 0) {
                                this@WebPaymentFragment.dismiss()
                            }
                        }
                        // Shown on childFragmentManager so that the confirm dialog belongs to this
                        // dialog.
                        optionDialog.show(childFragmentManager, "OptionDialog")
                    }
                }
            })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WebPaymentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // JavaScript, DOM storage and the wide viewport are turned on before any URL is loaded.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.useWideViewPort = true

        Timber.v("callback-results: ${arguments?.getString("callback_results")}")
        // Read once. Every later page start compares its URL against this value.
        val callbackResults: String = arguments?.getString("callback_results") ?: ""

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.v("onPageFinished: $url")
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Timber.v("onPageStarted $url")

                // Once the flag is set, later page starts skip the check, so navigation and the
                // notification happen only once.
                if (!isPaymentResultRedirected) {
                    // A plain substring test: a URL matches if the callback text appears anywhere
                    // in it, query string included. A null URL never matches.
                    isPaymentResultRedirected = url?.contains(callbackResults) == true
                    if (isPaymentResultRedirected) {
                        val navOption = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(
                                com.syveria.android.tv.R.id.nav_loading,
                                true,
                                false,
                            )
                            .build()
                        findNavController().navigate(
                            navigationHome(),
                            null,
                            navOption,
                            null
                        )

                        (activity as? HomeActivity)?.showNotification("Payment checkout successful.")
                    }
                }
            }
        }


        // Without a "url" argument nothing is loaded and the WebView stays blank.
        arguments?.let {
            it.getString("url")?.let { url ->
                Timber.v("Payment: $url")
                binding.webView.loadUrl(url)
            }
        }
    }
}
