/*
 * Callbacks through which MqttMessageRepository hands decoded messages onward; pushNotification
 * has an empty default body, so implementers may omit it.
 */
package com.syveria.android.tv.utils

import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.tv.widget.fp.OperatorCommandMessage

interface BroadcastMessageListener {
    fun channelMessage(message: OperatorCommandMessage)

    fun adBroadcast(data: AdDataModel)
    fun channelAdBroadcast(data: AdDataModel)
    fun logout(message: String)
    fun pushNotification(message: String) {}
}
