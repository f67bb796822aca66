/*
 * Turns one MQTT payload into an action: it parses the text as JSON, reads its TYPE field and
 * branches on that value. Sync types start EpgRepository or SharedManager refreshes. The OSD,
 * fingerprint, ad, push and logout types decode their fields and call the
 * BroadcastMessageListener. PAYMENT_NOTIFICATION is sent again as an in-process Intent. Parsing
 * and dispatch sit in separate try blocks, so a bad message is logged and dropped instead of
 * crashing. The class holds no fields, and topic is never read.
 */
package com.syveria.android.tv.utils

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.repo.EpgRepository
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.widget.fp.OperatorCommandMessage
import com.squareup.moshi.Moshi

import org.json.JSONObject

import timber.log.Timber

class MqttMessageRepository {
    fun onMessageReceived(
        context: Context,
        topic: String?,
        data: String?,
        callback: BroadcastMessageListener
    ) {

        var messageType = ""
        var jsonObject: JsonObject? = null
        try {

            if (data != null) {
                // The parsed object is thrown away; building it throws on text that is not a JSON
                // object, which ends the call in the catch below.
                JSONObject(data)
                // asJsonObject throws if the top level is an array or primitive; that is also
                // caught below.
                jsonObject = JsonParser.parseString(data).asJsonObject
                if (jsonObject.has("TYPE")) {
                    // A numeric TYPE such as 5 reads as "5", matches no branch and does nothing.
                    messageType = jsonObject["TYPE"].asString
                } else {
                    return
                }
            } else {
                return
            }


        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // Malformed payloads must not crash the message handler
        try {
            // Matching is case-sensitive; SYNC_LAYOUT and unknown types are accepted but ignored.
            when (messageType) {
                "SYNC_LAYOUT" -> {

                }

                "SYNC_CHANNELS" -> {
                    // The completion lambda only logs.
                    EpgRepository().syncChannels {
                        Timber.tag("MQTT").v("SYNC_CHANNELS Finished.")
                    }
                }

                "SYNC_CHANNEL_CATEGORIES" -> {
                    EpgRepository().syncCategories {
                        Timber.tag("MQTT").v("SYNC_CHANNEL_CATEGORIES Finished.")
                    }
                }

                "SYNC_CHANNEL_GUIDE" -> {
                    EpgRepository().syncChannelGuide {
                        Timber.tag("MQTT").v("SYNC_CHANNEL_GUIDE Finished.")
                    }
                }

                "SYNC_OMS" -> {
                    SharedManager.syncCasConfiguration {
                        Timber.tag("MQTT").v("SYNC_OMS Finished")
                    }
                }

                "MQTT_CHANNEL_OSD" -> {
                    Timber.tag("MQTT").v("MQTT_CHANNEL_OSD Received.")

                    // jsonObject is non-null once the first block passes. A missing DATA key makes
                    // asJsonObject throw, and the outer catch swallows it.
                    val data = jsonObject!!["DATA"].asJsonObject
                    val message: OperatorCommandMessage? = Gson().fromJson(
                        data,
                        (object : TypeToken<OperatorCommandMessage>() {}).type
                    )

                    if (message != null) {
                        callback.channelMessage(message)
                    }
                }

                "MQTT_CHANNEL_FINGERPRINT" -> {
                    Timber.tag("MQTT").v("MQTT_CHANNEL_FINGERPRINT Received.")

                    // Handled exactly like MQTT_CHANNEL_OSD; both reach the same channelMessage
                    // callback.
                    val data = jsonObject!!["DATA"].asJsonObject
                    val message: OperatorCommandMessage? = Gson().fromJson(
                        data,
                        (object : TypeToken<OperatorCommandMessage>() {}).type
                    )

                    if (message != null) {
                        callback.channelMessage(message)
                    }
                }

                "AD_CHANNEL" -> {
                    Timber.tag("MQTT").v("AD_CHANNEL Received.")

                    // Reads lowercase "data" and re-serialises the Gson tree so Moshi can parse
                    // it; a JSON null there fails the !! and is caught.
                    callback.adBroadcast(
                        Moshi.Builder().build()
                            .adapter(AdDataModel::class.java)
                            .lenient()
                            .fromJson(jsonObject!!["data"].asJsonObject.toString())!!
                    )
                }

                "PUSH_NOTIFICATION" -> {
                    callback.pushNotification(jsonObject!!["message"].asString)
                }

                "AD_CHANNEL_LSHAPE" -> {
                    Timber.tag("MQTT").v("AD_CHANNEL_LSHAPE Received.")
                }

                "PAYMENT_NOTIFICATION" -> {
                    // "payment" and its "type" are required; vod_package and movie_id are added
                    // only when present.
                    val message: JsonObject = jsonObject!!["payment"].asJsonObject

                    val broadcast = Intent("PAYMENT_NOTIFICATION")
                    broadcast.putExtra("type", message["type"].asString)

                    if (message.has("vod_package")) {
                        broadcast.putExtra("vod_package", message["vod_package"].asString)
                    }
                    if (message.has("movie_id")) {
                        broadcast.putExtra("movie_id", message["movie_id"].asString)
                    }

                    // Only receivers registered with LocalBroadcastManager in this process receive
                    // the Intent.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)
                    Timber.tag("MQTT").v("PAYMENT_NOTIFICATION Received.")
                }

                "LOGOUT" -> {
                    // The logout fires only when device_id equals the stored device ID; messages
                    // for other devices are ignored.
                    if (messageType == "LOGOUT" && jsonObject!!["device_id"].asString == StoreKey.SYVERIA_DEVICE_ID.asString()) {
                        callback.logout(jsonObject["message"].asString)
                    }
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by listener callbacks, since they run inside
            // this block.
            e.printStackTrace()
        }

    }
}
