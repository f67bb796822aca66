/*
 * Builds a GPay barcode payment screen: a header filled from the fragment arguments, a five-column
 * grid of payment partner logos, and a QR code made from a barcode response. onViewCreated
 * configures the UI and the grid before it starts the two network calls. The callbacks of those
 * calls run independently and both write to the shared nullable binding. While the fragment is
 * resumed, a local broadcast receiver listens for PAYMENT_NOTIFICATION. When an intent with a
 * "type" extra arrives, it navigates to the movie detail screen with autoplay on.
 */
package com.syveria.android.tv.fragment.payment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.GPayBarcodeResponse
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.IconGpayBarcodeFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class IconGpayBarcodeFragment : BaseFragment() {

    /**
     * Every use goes through safe calls, so a write made while no view is bound does nothing.
     */
    private var binding: IconGpayBarcodeFragmentBinding? = null

    override fun fragmentFocusRedirect() {
        // Sends redirected focus to the partner grid.
        binding?.recyclerView?.requestFocus()
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = IconGpayBarcodeFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid's span count and spacing are set here, before fetchOmsPaymentPartners can
        // attach an adapter.
        setupUi()
        setupGridRecyclerView()
        fetchOmsPaymentPartners()
        createQrCode()
    }

    private fun setupUi() {
        // The logo is loaded only when the argument exists, but title and description are always
        // assigned, so a missing value leaves that text empty.
        arguments?.getString("logo")?.let {
            binding?.contentProviderImageView?.loadNetworkImage(it)
        }

        binding?.headerTitle?.text = arguments?.getString("title")
        binding?.descriptionText?.text = arguments?.getString("description")
    }

    private fun createQrCode() {
        // A missing traceNumber argument falls back to an empty string and is still sent to
        // walletGPayBarcode.
        val traceNumber = arguments?.getString("traceNumber") ?: ""
        OmsManager.walletGPayBarcode(
            traceNumber,
            object : Callback<GPayBarcodeResponse> {
                override fun onResponse(
                    call: Call<GPayBarcodeResponse>,
                    response: Response<GPayBarcodeResponse>
                ) {
                    // Stops a late response from touching resources or views after the fragment
                    // has been detached.
                    if (!isAdded) return
                    // A non-2xx status or a null body hides the loading view and shows an error.
                    if (response.isSuccessful && response.body() != null) {
                        response.body()?.run {
                            // "0000" marks a successful OMS response
                            if (this.respCode?.rc == "0000") {
                                // Converts the 250dp dimension to whole pixels for the QR bitmap
                                // size. At a density of 2.0 this is 500 px.
                                val smallerDimension =
                                    resources.getDimension(com.syveria.resources.R.dimen.dimen250dp).toInt()
                                // Encodes qrdata as plain text. The second argument is passed as
                                // null.
                                val qrgEncoder = QRGEncoder(
                                    this.privateData?.qrdata,
                                    null,
                                    QRGContents.Type.TEXT,
                                    smallerDimension
                                )

                                binding?.imageQrCode?.setImageBitmap(qrgEncoder.bitmap)
                                binding?.loadingView?.visibility = View.GONE
                            } else {
                                // Any response code other than the success code shows the message
                                // from the response code.
                                binding?.textError?.apiErrorMessage(this.respCode?.msg)
                                binding?.loadingView?.visibility = View.GONE
                            }
                        }
                    } else {
                        binding?.textError?.apiErrorMessage(response.message())
                        binding?.loadingView?.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<GPayBarcodeResponse>, t: Throwable) {
                    // Records the failure as a handled exception, with segmentation taken from the
                    // call, then prints the stack trace and shows the network error message.
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t,
                        call.toSegmentation())
                    t.printStackTrace()
                    binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
                    binding?.loadingView?.visibility = View.GONE
                }
            },
        )
    }

    private fun fetchOmsPaymentPartners() {
        OmsManager.omsPaymentPartners(
            object : Callback<List<PaymentPartner>> {
                override fun onResponse(
                    call: Call<List<PaymentPartner>>,
                    response: Response<List<PaymentPartner>>
                ) {
                    // A fresh adapter is built on every response. For a non-2xx status,
                    // response.body() is null, and that null goes straight to submitList.
                    val collectionAdapter = PaymentCollectionAdapter()
                    collectionAdapter.submitList(response.body())
                    binding?.recyclerView?.adapter = collectionAdapter
                    // Focus is requested after the adapter is attached, so the first key press
                    // lands in the grid.
                    binding?.recyclerView?.requestFocus()
                }

                override fun onFailure(call: Call<List<PaymentPartner>>, t: Throwable) {
                    // On failure the error is only recorded and printed. The grid stays without an
                    // adapter and no message is shown.
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t,
                        call.toSegmentation())
                    t.printStackTrace()
                }
            },
        )
    }

    /*
    * Payment update broadcast receiver
    * */
    private val paymentBroadcastReceiver = object : BroadcastReceiver() {
        // Acts only when the intent carries a string extra named "type". The value of that extra
        // is not used.
        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.v("Payment notification received.")
            intent?.extras?.let {
                it.getString("type")?.run {
                    // Pops any existing movie detail entry, inclusive, and then opens a new one
                    // with autoPlay set to true.
                    findNavController().navigate(
                        R.id.nav_movie_detail,
                        Bundle().also { bundle ->
                            bundle.putBoolean("autoPlay", true)
                        },
                        NavOptions.Builder().setPopUpTo(
                            R.id.nav_movie_detail,
                            true,
                        ).build(),
                    )
                }
            }
        }
    }

    /**
     * payment broadcast notification manager
     * */
    override fun onResume() {
        super.onResume()
        context?.run {
            // Registration here pairs with the unregister call in onPause, so the receiver is
            // attached only while the fragment is resumed.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                paymentBroadcastReceiver,
                IntentFilter("PAYMENT_NOTIFICATION")
            )
        }
    }

    override fun onPause() {
        super.onPause()
        context?.run {
            // The receiver is removed in onPause, so broadcasts do not arrive while the
            // fragment is paused or stopped.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentBroadcastReceiver)
        }
    }

    /**
     * Sets up grid RecyclerView
     * */
    private fun setupGridRecyclerView() {
        // The same pixel spacing is used along both grid axes.
        val itemSpacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen8dp)
        with(binding?.recyclerView) {
            // Clears existing decorations so that calling this setup more than once does not stack
            // spacing.
            while ((this?.itemDecorationCount ?: 0) > 0)
                this?.removeItemDecorationAt(0)
            // With no item animator, list updates appear without change animations.
            this?.itemAnimator = null
            this?.isItemPrefetchEnabled = true
        }
        // The grid always shows five columns.
        binding?.recyclerView?.setSpanCount(5)
        binding?.recyclerView?.addItemDecoration(
            DpadGridSpacingDecoration.create(itemSpacing, perpendicularItemSpacing = itemSpacing)
        )
    }
}
