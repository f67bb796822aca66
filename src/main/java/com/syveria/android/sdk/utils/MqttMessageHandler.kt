/*
 * Parses an incoming MQTT payload as JSON and acts on its TYPE field. Logout and notification
 * messages reach the listener only when device_id matches the stored device id. Sync types start a
 * SharedManager or EpgRepository sync whose completion callback only logs. Unknown types and
 * payloads without TYPE are ignored, and parsing errors are caught and printed.
 */
package com.syveria.android.sdk.utils

import android.content.Context

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.repo.EpgRepository

import org.json.JSONObject

import timber.log.Timber

class MqttMessageHandler {

    /**
     * Null data does nothing. Any exception, including a missing device_id or message field read
     * in handleMessage, is caught here because handleMessage runs inside this try.
     */
    fun onMessageReceived(context: Context, data: String?, callback: BroadcastMessageListener) {
        try {
            if (data != null) {
                // Validates that the payload is well-formed JSON before parsing it with Gson
                JSONObject(data)
                val mObj = JsonParser.parseString(data).asJsonObject
                if (mObj.has("TYPE"))
                    handleMessage(context, mObj, callback)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun handleMessage(context: Context, json: JsonObject, callback: BroadcastMessageListener) {
        Timber.tag("MQTT").v(json["TYPE"].asString)
        // A TYPE with no matching branch falls through the when and has no effect.
        when (json["TYPE"].asString) {
            "LOGOUT" -> {
                // Comparing against the stored device id means a logout addressed to another
                // device is ignored.
                if (json["device_id"].asString == StoreKey.SYVERIA_DEVICE_ID.asString())
                    callback.logout(json["message"].asString)
            }
            "SYNC_APP" -> {
                SharedManager
                    .syncAppConfiguration(appPackage = context.packageName) {
                        Timber.tag("MQTT").v("SYNC_APP Finished")
                    }
            }
            "SYNC_OMS" -> {
                SharedManager
                    .syncCasConfiguration {
                        Timber.tag("MQTT").v("SYNC_OMS Finished")
                    }
            }
            "SYNC_LAYOUT" -> {
                // Layout sync messages are accepted but not acted upon
            }
            "SYNC_CHANNELS" -> {
                // A new EpgRepository is created for each message, and its callback only logs
                // completion.
                EpgRepository().syncChannels {
                    Timber.tag("MQTT").v("SYNC_CHANNELS Finished")
                }
            }
            "SYNC_CHANNEL_GUIDE" -> {
                EpgRepository().syncChannelGuide {
                    Timber.tag("MQTT").v("SYNC_CHANNEL_GUIDE Finished")
                }
            }
            "SYNC_CHANNEL_CATEGORIES" -> {
                EpgRepository().syncCategories {
                    Timber.tag("MQTT").v("SYNC_CHANNEL_CATEGORIES Finished")
                }
            }
            "NOTIFICATION" -> {
                if (json["device_id"].asString == StoreKey.SYVERIA_DEVICE_ID.asString())
                    callback.notification(json["message"].asString)
            }
        }
    }
}
