/*
 * Shows an account QR code loaded from the server with the stored auth token, reloading it every
 * five minutes while the view exists. onViewCreated sets the texts, handles title keys, starts the
 * reload chain and focuses the title; onResume swaps in a narrower key handler, and onPause
 * removes it.
 */
package com.syveria.android.tv.fragment.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadGlideUrlBitmap
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.toUtc
import com.syveria.android.tv.databinding.MobileConnectFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeBack
import com.syveria.android.tv.keycodeDpadDown
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class MobileConnectFragment : BaseFragment() {

	private var binding: MobileConnectFragmentBinding? = null

	override fun hasNavigationBar(): Boolean = true

	override fun fragmentFocusEnter() = performFocusRequest()

	override fun fragmentFocusRedirect() {
		// Dropping the key lets the following check pass, so a redirect focuses the title even
		// after a hot reload.
		arguments?.remove("NAVIGATION_HOT_RELOAD")
		performFocusRequest()
	}

	// Focus the title unless the fragment was opened as a hot reload.
	private fun performFocusRequest() {
		// Null arguments count as no hot reload, so focus is requested.
		val hasStateSaved = arguments?.containsKey("NAVIGATION_HOT_RELOAD") ?: false
		if (!hasStateSaved) binding?.title?.requestFocus()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = MobileConnectFragmentBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding?.textLine1?.setText(getString(com.syveria.resources.R.string.mobile_app_line_2))
		binding?.textLine2?.setText(getString(com.syveria.resources.R.string.mobile_app_line_3))

		binding?.title?.setOnKeyListener { _, _, event ->
			when {
				// Right and down are consumed without action, so they do not move focus off the
				// title.
				event.keycodeLeftDpad() || event.keycodeBack() -> {
					onFocusOutListener()
					true
				}
				event.keycodeRightDpad() || event.keycodeDpadDown() -> true
				else -> false
			}
		}
		refreshCode()
		performFocusRequest()
	}

	private fun refreshCode() {
		val urlBase =
			if (StoreKey.OMS_BASE_URL.asString().endsWith("/")) StoreKey.OMS_BASE_URL.asString() else (StoreKey.OMS_BASE_URL.asString() + "/")
		val qrcodeUrl =
			(urlBase + "api/v7/auth/account/qrcode?version=1&time=" + Date().toUtc().time)

		Timber.v(qrcodeUrl)

		binding?.accountImageView?.let {
			it.loadGlideUrlBitmap(
				qrcodeUrl,
				mapOf(Pair("Authorization", SharedManager.authenticationToken())),
			)
		}

		// Reload the QR code every five minutes.
		viewLifecycleOwner.lifecycleScope.launch {
			// Each call schedules one follow-up, a chain ending when the view lifecycle scope is
			// cancelled.
			delay(5 * 60 * 1000L)
			refreshCode()
		}
	}

	override fun onResume() {
		super.onResume()

		// Runs after onViewCreated and replaces its handler, so back, right and down then pass
		// through.
		binding?.title?.setOnKeyListener { _, _, event ->
			when {
				event.keycodeLeftDpad() -> {
					onFocusOutListener()
					true
				}
				else -> {
					false
				}
			}
		}

		Countly.sharedInstance()?.views()?.startAutoStoppedView("Mobile Connect")
	}

	override fun onPause() {
		super.onPause()
		binding?.title?.setOnKeyListener(null)
	}
}
