/*
 * Shows app, build and account information and offers a button that asks the backend whether a
 * newer version exists. The view is inflated into a nullable binding. onViewCreated then fills the
 * texts from stored build values and the shared app configuration, loads two images and finally
 * requests focus. A NAVIGATION_HOT_RELOAD argument controls focus: while the key is present, the
 * initial call and the enter callback leave focus alone, and the redirect callback removes the key
 * first. The update check runs through the application's request handler and a network callback,
 * which either reports success or opens an update screen built from the error body.
 */
package com.syveria.android.tv.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.FragmentInfoBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeBack
import com.syveria.android.tv.keycodeDpadDown
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import com.syveria.android.tv.loadNetworkImage
import com.syveria.android.tv.extension.tvApplication
import com.syveria.resources.R
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

public class InfoFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; every later access uses safe calls except the background image
     * load.
     */
    var binding: FragmentInfoBinding? = null

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    /**
     * Removing the flag before performFocusRequest means a redirect always focuses the button, and
     * so does any later enter callback.
     */
    override fun fragmentFocusRedirect() {
        // clear hot reload flag
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    /**
     * A common routine to perform focus request between two focus callbacks
     */
    private fun performFocusRequest() {
        // firstRun is true when arguments are null or lack the key. When the key is present,
        // containsKey returns true and firstRun is false.
        val firstRun = arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true
        // on hot reload, leave focus untouched
        if (firstRun.not()) return
        // otherwise focus the update button
        binding?.btnCheckForUpdate?.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentInfoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.btnCheckForUpdate?.apply {
            setOnClickListener {
                checkForUpdate()
            }
            // Left and Back hand focus out through onFocusOutListener. Right and Down are consumed
            // with no action, so focus cannot leave the button in those directions. Every other
            // key returns false and gets default handling.
            setOnKeyListener { v, keyCode, event ->
                if (event.keycodeLeftDpad() || event.keycodeBack()) {
                    onFocusOutListener()
                    true
                } else event.keycodeRightDpad() || event.keycodeDpadDown()
            }
        }

        // The stored values go straight in as format arguments; a null value is formatted as the
        // text null.
        binding?.textVersion?.text = getString(R.string.common_version_build, StoreKey.BUILD_VERSION.asString())
        binding?.textBuildTime?.text = getString(R.string.common_build_time, StoreKey.BUILD_DATE_TIME.asString())

        // The configuration is read through safe calls, so a missing configuration or field
        // becomes a null format argument, as in the two blocks below.
        binding?.textWebSite?.let {
            val website = SharedManager.safeAppConfiguration()?.meta?.info?.website
            it.text = getString(R.string.info_website, website)
        }

        binding?.textInstagram?.let {
            val instagram = SharedManager.safeAppConfiguration()?.meta?.info?.instagram
            it.text = getString(R.string.info_instagram, instagram)
        }

        binding?.textEmail?.let {
            val email = SharedManager.safeAppConfiguration()?.meta?.info?.email
            it.text = getString(R.string.info_support_email, email)
        }

        binding?.textMacAddress?.text = getString(R.string.info_mac_address, StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString())

        binding?.textAccountId?.let { text ->
            val user = SharedManager.authAccount()
            text.text = getString(R.string.info_account_id, user?.username)
        }

        binding?.textWhatsAppSupport?.let { text ->
            val whatsappSupport = SharedManager.safeAppConfiguration()?.meta?.whatsappSupport
            // This text is set directly, not formatted, so a missing entry sets it to null and the
            // view shows nothing.
            text.text = whatsappSupport?.localizedName
        }

        // The image loads only when a URL is configured; that value is passed through
        // omsStorageUrl before loading.
        SharedManager.safeAppConfiguration()?.meta?.whatsappSupportUrl?.let {
            binding?.whatsappSupportImage?.loadNetworkImage(it.omsStorageUrl())
        }
        // load voucher background image
        SharedManager.local.properties["info_bg_url"]?.let {
            val user = SharedManager.authAccount()
            // The username is appended with &, so the stored URL must already carry a query. For
            // example, a base ending in ?k=1 with user ab gives ?k=1&username=ab, and a null user
            // appends the text null.
            val imagePath = "$it&username=${user?.username}"
            Timber.v("voucher image: $imagePath")
            Glide.with(this)
                .load(GlideUrl(imagePath) {
                    mapOf("authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString())
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding!!.backgroundImageView)
        }

        // Called here as well as from the focus callbacks, so a new view gets its first focus
        // unless the hot-reload flag is set.
        performFocusRequest()
    }

    override fun onResume() {
        super.onResume()
        // Starts an analytics view named Info on every resume.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Info")
    }

    private fun checkForUpdate() {
        context?.tvApplication()?.also { app ->
            val activity = parentActivity() as AppCompatActivity
            // The bundle sets externalPlayStoreAppUpdate. The lambda holding the version check is
            // passed to processRequest, so the check runs only if processRequest invokes it.
            app.processRequest(activity, Bundle().apply {
                putBoolean("externalPlayStoreAppUpdate", true)
            }) {
                mapOf("app_version_code" to StoreKey.BUILD_VERSION_CODE.asString())
                    .also {versionCheckParams ->
                    OmsManager.versionCheck(versionCheckParams, object : Callback<BaseResponse> {
                        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                            // A failure is recorded as a handled exception with the call's
                            // segmentation and printed; the user sees nothing.
                            Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                            t.printStackTrace()
                        }

                        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                            // The callback can arrive after the fragment is detached; returning
                            // early avoids getString and navigation without a host.
                            if (!isAdded) return
                            if (response.isSuccessful) {
                                binding?.textAppUpdate?.text = getString(R.string.info_check_update_success)
                            } else {
                                // A non-success body is parsed as JSON, and the screen navigates
                                // only when it has an app_update object. download_url comes from
                                // that object, while title and message come from the top level.
                                // Any parse or missing-key error is caught and printed, and the
                                // screen stays unchanged.
                                try {
                                    val jsonResponse = JSONObject(response.errorBody()?.string()!!)
                                    if (jsonResponse.has("app_update")) {
                                        val update = jsonResponse.getJSONObject("app_update")
                                        findNavController().navigate(
                                            com.syveria.android.tv.R.id.nav_app_update,
                                            Bundle().apply {
                                                putString("download_url", update.getString("download_url"))
                                                putString("title", jsonResponse.getString("title"))
                                                putString("description", jsonResponse.getString("message"))
                                            },
                                            NavOptions.Builder().build()
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    override fun hasNavigationBar() = true

}
