/*
 * Shows a sign-in dialog with a QR code image loaded from the OMS server, then waits for a sign-in
 * token pushed over MQTT. onResume registers the receiver and asks the MQTT service to connect and
 * subscribe, and onPause undoes both, so messages are only handled while the dialog is resumed. A
 * message with a single_signin_token for this device's id is exchanged through
 * OmsManager.authSingleSignIn. On success the access token is stored, SharedManager.onAuthorized
 * is called and the app moves to the loading screen. Callbacks reach views through _binding?. so
 * they do nothing when no binding is set.
 */
package com.syveria.android.tv.welcome

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonParser
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.extentions.loadGlideUrl
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.mqtt.MQTTServiceCommand
import com.syveria.android.sdk.mqtt.MQTTServiceReceiver
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.toUtc
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.LoginQrcodeFragmentDialogBinding
import com.syveria.android.tv.extension.deviceModel
import com.syveria.resources.R
import com.syveria.android.tv.R as TvR
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Date

class LoginQrCodeFragmentDialog : DialogFragment() {
    private var _binding: LoginQrcodeFragmentDialogBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, so use it only after
     * onCreateView has set it.
     */
    private val binding get() = _binding!!
    /**
     * Gets MQTT callbacks only while registered, which happens in onResume.
     */
    private val receiver = object : MQTTServiceReceiver() {
        override fun onMessageArrived(context: Context, topic: String, payload: ByteArray?) {
            super.onMessageArrived(context, topic, payload)

            Timber.tag("MQTT").v("Message arrived on $topic")
            try {
                // A null payload ends handling here with no effect.
                val payloadText = payload?.toString(Charsets.UTF_8)
                if (payloadText != null) {
                    // Rejects payloads that are not valid JSON objects
                    JSONObject(payloadText)
                    // The message is used only if it has single_signin_token and its device_id
                    // equals this device's stored id, so tokens for other devices are ignored. If
                    // device_id is absent, get returns null and the read throws, which the catch
                    // below absorbs.
                    val payloadJson = JsonParser.parseString(payloadText).asJsonObject
                    if (payloadJson.has("single_signin_token") && payloadJson.get("device_id")
                            .asString == StoreKey.SYVERIA_DEVICE_ID.asString()
                    ) {
                        // The loading state is cleared again in both onFailure and onResponse.
                        _binding?.btnLogin?.setLoading(true)
                        // If the stored version code is not numeric, toInt throws, the catch below
                        // takes it and no request is sent.
                        val signInRequest = SignInRequest(
                            x_syveria_id = StoreKey.SYVERIA_DEVICE_ID.asString(),
                            appPlatform = "IPTV",
                            appVersionCode = StoreKey.BUILD_VERSION_CODE.asString().toInt(),
                            appVersion = StoreKey.BUILD_VERSION.asString(),
                            token = payloadJson.get("single_signin_token")
                                .asString,
                            device = requireContext().deviceModel()
                        )
                        OmsManager.authSingleSignIn(signInRequest, object : Callback<AuthResponse> {
                            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                                // Transport failures, such as having no connection, show the
                                // message built from the Throwable.
                                _binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
                                _binding?.btnLogin?.setLoading(false)
                            }

                            override fun onResponse(
                                call: Call<AuthResponse>,
                                response: Response<AuthResponse>
                            ) {
                                val responseBody = response.body()
                                // Needs both a 2xx status and a parsed body. A body without
                                // accessToken stores nothing and does not navigate, and only the
                                // loading state is reset.
                                if (response.isSuccessful && responseBody != null) {
                                    response.body()?.let {
                                        it.accessToken?.let { token ->
                                            StoreKey.AUTH_ACCESS_TOKEN.putString(token)
                                            val auth = responseBody.auth!!
                                            SharedManager.onAuthorized(auth)
                                            // findNavController needs the fragment to be attached,
                                            // hence the isAdded check. Popping up to nav_loading
                                            // inclusive with single-top leaves one loading entry
                                            // on the back stack.
                                            if (isAdded) findNavController().navigate(
                                                TvR.id.nav_loading,
                                                null,
                                                NavOptions.Builder().setLaunchSingleTop(true)
                                                    .setPopUpTo(TvR.id.nav_loading, true, false).build()
                                            )
                                        }
                                    }
                                } else {
                                    // Turns the error body and HTTP status into an API error;
                                    // error is null when there is no error body.
                                    val error = response.errorBody()?.string()?.toApiError(
                                        response.code()
                                    )
                                    _binding?.textError?.apiErrorMessage(error?.message)
                                }
                                // Runs after both the success and the error branches, so the
                                // button never stays in the loading state after a response.
                                _binding?.btnLogin?.setLoading(false)
                            }

                        })
                    }
                }
            } catch (e: Exception) {
                // Parse errors and other exceptions are only printed; the user sees no message.
                e.printStackTrace()
            }

        }

        override fun onConnectionStatus(context: Context, isSuccess: Boolean) {
            Timber.tag("MQTT").d("Connection Status : $isSuccess")
        }
    }

    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    /**
     * Every resume opens a new connection, and onPause closes it.
     */
    override fun onResume() {
        super.onResume()
        try {
            // Register MQTT Receiver
            receiver.register(requireContext())
            val properties = SharedManager.local.properties
            val mqttHost = properties["mqtt_host"]
            val mqttPort = properties["mqtt_port"]
            val url = "tcp://${mqttHost}:${mqttPort}"
            Timber.tag("MQTT").v(url)
            MQTTServiceCommand.connectAndSubscribe(
                requireContext(),
                url,
                StoreKey.SYVERIA_DEVICE_ID.asString(),
                properties["mqtt_username"],
                properties["mqtt_password"],
                0,
                true,
                "androidbox", "/emmg/ads"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors onResume: with the receiver unregistered and the client disconnected, no token can
     * arrive while the dialog is paused.
     */
    override fun onPause() {
        super.onPause()
        try {
            receiver.unregister(requireContext())
            // Clear MQTT
            MQTTServiceCommand.disconnect(requireContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LoginQrcodeFragmentDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textVersion.text = getString(
            R.string.common_version_build,
            StoreKey.BUILD_VERSION.asString()
        )
        binding.textSignature.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
        // Makes sure the base ends with one slash, so "base" and "base/" both become "base/"
        // before the path is added.
        val baseApiUrl = if (StoreKey.OMS_BASE_URL.asString().endsWith("/")) {
            StoreKey.OMS_BASE_URL.asString()
        } else {
            "${StoreKey.OMS_BASE_URL.asString()}/"
        }
        // The time parameter is the current UTC time in milliseconds, so each view creation asks
        // for a different URL.
        val url = baseApiUrl + "api/v7/auth/signin-qrcode?version=1&time=" + Date().toUtc().time
        // The headers identify the device and tenant to the server. The tenant id is empty when
        // there is no app configuration.
        binding.imageViewCode.loadGlideUrl(
            url = url,
            headers = mapOf(
                "X-SyveRia-Id" to StoreKey.SYVERIA_DEVICE_ID.asString(),
                "X-Tenant-Id" to CasApplication.context.appConfiguration?.tenantId.orEmpty(),
                "X-Signature" to StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString(),
                "X-Client-Identifier" to StoreKey.OMS_CLIENT_IDENTIFIER.asString()
            )
        )
        // The login button only closes the dialog; sign-in itself happens through the MQTT
        // message.
        binding.btnLogin.setOnClickListener {
            this@LoginQrCodeFragmentDialog.dismiss()
        }
        binding.btnSignUp.setOnClickListener {
            // Shown through childFragmentManager, so the sign-up dialog is tied to this dialog's
            // lifecycle.
            val fragment = SignupQrCodeFragmentDialog()
            fragment.show(childFragmentManager, "SignupQrCodeFragmentDialog")
        }
    }

}
