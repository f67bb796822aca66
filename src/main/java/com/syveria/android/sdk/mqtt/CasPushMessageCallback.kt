package com.syveria.android.sdk.mqtt

import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.CasPushMessage

interface CasPushMessageCallback {
	/**
	 * Handle channel message (fingerprint or OSD).
	 *
	 */
	fun channelMessage(message: CasPushMessage)

	/**
	 * Broadcast Advert.
	 *
	 */
	fun adBroadcast(ad: AdDataModel?)

	/**
	 * Broadcast channel advert.
	 *
	 */
	fun channelAdBroadcast(ad: AdDataModel?)

	/**
	 * Broadcast logout.
	 */
	fun logout(message: String?)

	/**
	 * Handle Device Subscription Updated Message.
	 */
	fun subscriptionUpdated()

	/**
	 * The default is a no-op, so only implementers that handle push notifications need to override
	 * it.
	 */
	fun pushNotification(message: String?) {}
}
