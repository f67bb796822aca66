/*
 * Decodes one pushed JSON payload and acts on its TYPE field. Channel OSD, fingerprint and ad
 * messages go to the CasPushMessageCallback, sync types start EpgRepository or SharedManager
 * refreshes, logout is passed on only for this device, and payment events become a local Intent
 * broadcast. Any parse or lookup failure is caught and printed, so a bad payload ends the call
 * quietly.
 */
package com.syveria.android.sdk.mqtt

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.CasPushMessage
import com.syveria.android.sdk.repo.EpgRepository
import com.syveria.android.sdk.utils.StoreKey
import com.squareup.moshi.Moshi

import org.json.JSONObject

import timber.log.Timber

class CasPushMessageHandler {
	
	fun onMessageReceived(context: Context, topic: String?, data: String?, callback: CasPushMessageCallback) {
		data ?: return

		// JSONObject(data) throws on anything that is not a JSON object, such as a bare array, and
		// that lands in the catch below before Gson is used.
		try {
			// Be sure the payload is a valid JSON object
			JSONObject(data)

			// Parse data as JsonObject
			val jsonData = JsonParser.parseString(data).asJsonObject

			if (!jsonData.has("TYPE")) return

			val type = jsonData["TYPE"].asString ?: return

			// The when has no else branch, so unrecognised TYPE values are ignored.
			when (type) {
				"MQTT_CHANNEL_OSD" -> {
					Timber.tag("MQTT").v("MQTT_CHANNEL_OSD Received.")

					// A missing DATA key gives null, and asJsonObject then throws into the catch,
					// so the callback is never reached.
					val dataParam = jsonData["DATA"].asJsonObject

					val casPushMessage = Gson()
						.fromJson<CasPushMessage?>(dataParam, object : TypeToken<CasPushMessage?>() {}.type)

					if (casPushMessage != null) {
						callback.channelMessage(casPushMessage)
					}
				}
				"MQTT_CHANNEL_FINGERPRINT" -> {
					Timber.tag("MQTT").v("MQTT_CHANNEL_FINGERPRINT Received.")

					val dataParam = jsonData["DATA"].asJsonObject

					val casPushMessage = Gson()
						.fromJson<CasPushMessage?>(dataParam, object : TypeToken<CasPushMessage?>() {}.type)

					if (casPushMessage != null) {
						callback.channelMessage(casPushMessage)
					}
				}
				"AD_CHANNEL_LSHAPE" -> {
					Timber.tag("MQTT").v("AD_CHANNEL_LSHAPE Received.")
				}
				"SUBSCRIPTION_REFRESH" -> {
					Timber.tag("MQTT").v("SUBSCRIPTION_REFRESH Refreshed.")

					callback.subscriptionUpdated()
				}
				"SYNC_CHANNELS" -> {
					EpgRepository().syncChannels {
						Timber.tag("MQTT").v("SYNC_CHANNELS Finished.")
					}
				}
				"SYNC_CHANNEL_GUIDE" -> {
					EpgRepository().syncChannelGuide {
						Timber.tag("MQTT").v("SYNC_CHANNEL_GUIDE Finished.")
					}
				}
				"SYNC_CHANNEL_CATEGORIES" -> {
					EpgRepository().syncCategories {
						Timber.tag("MQTT").v("SYNC_CHANNEL_CATEGORIES Finished.")
					}
				}
				"SYNC_OMS" -> {
					SharedManager.syncCasConfiguration {
						Timber.tag("MQTT").v("SYNC_OMS Finished")
					}
				}
				"SYNC_LAYOUT" -> {

				}
				"PUSH_NOTIFICATION" -> {
					val message = jsonData["message"].asString
					callback.pushNotification(message)
				}
				"AD_CHANNEL" -> {
					Timber.tag("MQTT").v("AD_CHANNEL Received.")

					val dataParam = jsonData["data"].asJsonObject

					// The Gson subtree is turned back into text and parsed leniently by Moshi. The
					// result may be null, which adBroadcast accepts.
					val playListModel = Moshi.Builder().build()
						.adapter(AdDataModel::class.java).lenient().fromJson(dataParam.toString())

					callback.adBroadcast(
						playListModel
					)
				}
				"LOGOUT" -> {
					val deviceId = jsonData["device_id"].asString
					// Logout messages for any other device id are dropped before the callback.
					if (deviceId != StoreKey.SYVERIA_DEVICE_ID.asString()) return

					val message = jsonData["message"].asString
					callback.logout(message)
				}
				"PAYMENT_NOTIFICATION" -> {
					val payment = jsonData["payment"].asJsonObject

					// type is required, while vod_package and movie_id are added only when
					// present; for example, a payment with type and movie_id yields an Intent with
					// two extras.
					val intent = Intent("PAYMENT_NOTIFICATION").apply {
						putExtra("type", payment["type"].asString)
						if (payment.has("vod_package")) putExtra("vod_package", payment["vod_package"].asString)
						if (payment.has("movie_id")) putExtra("movie_id", payment["movie_id"].asString)
					}
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

					Timber.tag("MQTT").v("PAYMENT_NOTIFICATION Received.")
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

}
