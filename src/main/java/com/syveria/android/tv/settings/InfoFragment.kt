/*
 * Shows app and device information on the TV info screen and lets the user check for an app
 * update. Build values and stored keys fill the text views once the view is created, while
 * optional entries from the app configuration are shown or hidden depending on whether they exist.
 * The update button first asks the TV application to run a store update; for statuses other than
 * the three known store outcomes it falls back to a server version check, whose error body may
 * carry update details that open the app update screen. Focus lands on the update button except
 * when a NAVIGATION_HOT_RELOAD argument is present.
 */
package com.syveria.android.tv.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadGlideUrl
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.FragmentInfoBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeBack
import com.syveria.android.tv.keycodeDpadDown
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import com.syveria.resources.R
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InfoFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through safe calls, so
     * late network callbacks do nothing once the view is gone.
     */
    private var binding: FragmentInfoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentInfoBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.btnCheckForUpdate?.setOnClickListener {
            checkForUpdate()
        }

        // Left and Back hand focus out of the fragment and consume the key; Right and Down are
        // consumed with no action, keeping focus on the button; other keys fall through to default
        // handling.
        binding?.btnCheckForUpdate?.setOnKeyListener { _, _, keyEvent ->
            if (keycodeLeftDpad(keyEvent) || keycodeBack(keyEvent)) {
                onFocusOutListener()
                return@setOnKeyListener true
            }
            if (keycodeRightDpad(keyEvent) || keycodeDpadDown(keyEvent)) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        binding?.apply {
            textVersion.text =
                getString(R.string.common_version_build, StoreKey.BUILD_VERSION.asString())
            textBuildTime.text =
                getString(R.string.common_build_time, StoreKey.BUILD_DATE_TIME.asString())

            // Assigning visibility yields Unit, so the run branch executes only when no website is
            // configured.
            CasApplication.context.appConfiguration?.meta?.info?.website?.let {
                textWebSite.text = getString(R.string.info_website, it)
                textWebSite.visibility = View.VISIBLE
            } ?: kotlin.run {
                textWebSite.visibility = View.GONE
            }

            // Unlike the website entry, Instagram and email are only hidden when absent and never
            // set visible here, so their layout visibility applies otherwise.
            CasApplication.context.appConfiguration?.meta?.info?.instagram?.let {
                binding?.textInstagram?.text =
                    getString(R.string.info_instagram, it)
            } ?: kotlin.run {
                binding?.textInstagram?.visibility = View.GONE
            }

            CasApplication.context.appConfiguration?.meta?.info?.email?.let {
                binding?.textEmail?.text = getString(R.string.info_support_email, it)
            } ?: kotlin.run {
                binding?.textEmail?.visibility = View.GONE
            }

            textMacAddress.text = getString(
                R.string.info_mac_address, StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
            )
            textAccountId.text =
                getString(R.string.info_account_id, SharedManager.authAccount()?.username)

            textWhatsAppSupport.text =
                CasApplication.context.appConfiguration?.meta?.whatsappSupport?.localizedName
            CasApplication.context.appConfiguration?.meta?.whatsappSupportUrl?.let { logoUrl ->
                whatsappSupportImage.loadNetworkImage(omsStorageUrl(logoUrl))
            }

            // Load background image
            val bgImgUrl = SharedManager.local.properties["info_bg_url"]
            // The username is appended after an ampersand, which forms a valid query only if the
            // stored URL already has a query part; the image request carries the access token as
            // an authorization header.
            bgImgUrl?.let {
                binding?.backgroundImageView?.loadGlideUrl(
                    "$it&username=${SharedManager.authAccount()?.username}",
                    mapOf("authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString())
                )
            }

            performFocusRequest()
        }
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    /**
     * Removing the hot-reload marker first makes performFocusRequest take the focusing branch on
     * this and every later call.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")

        performFocusRequest()
    }

    override fun onResume() {
        super.onResume()

        Countly.sharedInstance()?.views()?.startAutoStoppedView("Info")
    }

    /**
     * Focuses the update button when there are no arguments or when they lack
     * NAVIGATION_HOT_RELOAD; otherwise focus is left unchanged.
     */
    private fun performFocusRequest() {
        arguments?.let {
            if (!it.containsKey("NAVIGATION_HOT_RELOAD")) {
                binding?.btnCheckForUpdate?.requestFocus()
            }
        } ?: kotlin.run {
            binding?.btnCheckForUpdate?.requestFocus()
        }
    }

    private fun checkForUpdate() {
        context?.let { context ->
            context.tvApplication()?.let { application ->
                val extras = Bundle()
                extras.putBoolean("externalPlayStoreAppUpdate", true)
                // The extras flag requests an external store update; the status string passed back
                // to the callback chooses the next step.
                application.processRequest(parentActivity() as AppCompatActivity, extras) { status ->
                    if (status == "STORE_UPDATE_FAILED" || status == "STORE_NO_UPDATE") {
                        binding?.apply {
                            textAppUpdate.text = getString(R.string.info_check_update_success)
                        }
                    } else if (status != "STORE_UPDATE_SUCCESS") {
                        val params: Map<String, String> = mapOf(
                            "app_version_code" to StoreKey.BUILD_VERSION_CODE.asString(),
                        )
                        OmsManager.versionCheck(params, object : Callback<BaseResponse> {
                            override fun onResponse(
                                call: Call<BaseResponse>, response: Response<BaseResponse>
                            ) {
                                // A 2xx response only sets the result text; update details are
                                // read only from an error response body.
                                if (response.isSuccessful) {
                                    binding?.apply {
                                        textAppUpdate.text = getString(R.string.info_check_update_success)
                                    }
                                } else {
                                    // Handle failed request
                                    try {
                                        val errorBody = response.errorBody()?.string()
                                        // A missing error body makes the non-null assertion throw,
                                        // which the catch below absorbs along with JSON parse or
                                        // missing-field errors, so nothing is shown in those
                                        // cases.
                                        val jsonObj = JSONObject(errorBody!!)
                                        if (jsonObj.has("app_update")) {
                                            findNavController().navigate(
                                                com.syveria.android.tv.R.id.nav_app_update, Bundle().apply {
                                                    // Expects app_update.download_url plus top-level
                                                    // title and message fields; message becomes the
                                                    // screen's description argument.
                                                    putString("download_url", jsonObj.getJSONObject("app_update").getString("download_url"))
                                                    putString("title", jsonObj.getString("title"))
                                                    putString("description", jsonObj.getString("message"))
                                                }, NavOptions.Builder()
                                                    .build()
                                            )
                                        }
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                            }

                            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                                // Transport failures are reported to Countly as handled
                                // exceptions, segmented by the request, and the UI is left
                                // unchanged.
                                Countly.sharedInstance()?.crashes()
                                    ?.recordHandledException(t, call.toSegmentation())
                                t.printStackTrace()
                            }
                        })
                    }
                }
            }
        }
    }

    override fun hasNavigationBar(): Boolean {
        return true
    }
}
