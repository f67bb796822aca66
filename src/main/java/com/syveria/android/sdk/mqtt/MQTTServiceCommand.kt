/*
 * Builds start intents for MQTTService and puts the connection settings in extras under the names
 * its connect method reads back.
 */
package com.syveria.android.sdk.mqtt

import android.content.Context
import android.content.Intent

/**
 * Commands for [MQTTService]: each call starts the service with one request, which it runs on
 * its worker thread.
 */
object MQTTServiceCommand {

    internal const val ACTION_CONNECT_AND_SUBSCRIBE = "com.syveria.android.sdk.mqtt.CONNECT_AND_SUBSCRIBE"
    internal const val ACTION_DISCONNECT = "com.syveria.android.sdk.mqtt.DISCONNECT"

    fun connectAndSubscribe(
        context: Context,
        brokerUrl: String,
        clientId: String,
        username: String?,
        password: String?,
        qos: Int,
        autoResubscribe: Boolean,
        vararg topics: String
    ) {
        // username and password may be null; the service then reads them back as null and leaves
        // them out of the connect options. The vararg topics travel as a string array.
        val intent = Intent(context, MQTTService::class.java)
            .setAction(ACTION_CONNECT_AND_SUBSCRIBE)
            .putExtra("brokerUrl", brokerUrl)
            .putExtra("clientId", clientId)
            .putExtra("username", username)
            .putExtra("password", password)
            .putExtra("qos", qos)
            .putExtra("autoResubscribe", autoResubscribe)
            .putExtra("topics", topics)
        context.startService(intent)
    }

    fun disconnect(context: Context) {
        // disconnect starts the service if it is not running; with no client, the service then
        // does nothing.
        context.startService(Intent(context, MQTTService::class.java).setAction(ACTION_DISCONNECT))
    }
}
