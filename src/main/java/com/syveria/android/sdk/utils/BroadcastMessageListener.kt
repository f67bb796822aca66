/*
 * Callback for decoded broadcast events; MqttMessageHandler calls only logout and notification,
 * passing each message's text.
 */
package com.syveria.android.sdk.utils

import com.syveria.android.sdk.model.AdDataModel

interface BroadcastMessageListener {

    fun logout(message: String)

    fun adBroadcast(data: AdDataModel)

    fun channelAdBroadcast(data: AdDataModel)

    fun notification(message: String)
}
