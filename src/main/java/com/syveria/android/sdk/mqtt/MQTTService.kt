/*
 * Runs a started Android service that owns at most one paho MqttClient and forwards its traffic as
 * local broadcasts. Each start intent is handed to post and dispatched by its action. Connect
 * first tears down any existing client, then builds a new one from the intent extras, connects,
 * subscribes and reports status; disconnect closes the client. Outgoing intents carry
 * MQTTServiceReceiver.ACTION with either a topic and payload or a connected flag.
 */
package com.syveria.android.sdk.mqtt

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * Keeps one MQTT connection (paho client) and hands every message and connection change to the
 * registered [MQTTServiceReceiver]s.
 */
class MQTTService : BackgroundService() {

    private companion object {
        const val TAG = "MQTTService"
    }

    private var client: MqttClient? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        post { handle(intent) }
        // START_STICKY lets the system restart the service with a null intent; handle then matches
        // no action and does nothing.
        return START_STICKY
    }

    override fun onDestroy() {
        disconnect()
        super.onDestroy()
    }

    private fun handle(intent: Intent?) {
        when (intent?.action) {
            MQTTServiceCommand.ACTION_CONNECT_AND_SUBSCRIBE -> connect(intent)
            MQTTServiceCommand.ACTION_DISCONNECT -> disconnect()
        }
    }

    private fun connect(intent: Intent) {
        // Dropping the old client first keeps a single connection even when connect is requested
        // twice.
        disconnect()
        // Missing extras fall back to no topics, QoS 0 and automatic resubscription.
        val topics = intent.getStringArrayExtra("topics") ?: arrayOf()
        val qos = intent.getIntExtra("qos", 0)
        val autoResubscribe = intent.getBooleanExtra("autoResubscribe", true)
        try {
            val mqttClient = MqttClient(
                intent.getStringExtra("brokerUrl"), intent.getStringExtra("clientId"), MemoryPersistence()
            )
            mqttClient.setCallback(object : MqttCallbackExtended {
                // The first connection is told once its topics are subscribed (below).
                override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                    // Only reconnects act here. With a clean session the broker drops the
                    // subscriptions, so the topics are subscribed again when autoResubscribe is
                    // true, before status true goes out.
                    if (reconnect) post {
                        if (autoResubscribe) subscribe(mqttClient, topics, qos)
                        status(true)
                    }
                }

                override fun connectionLost(cause: Throwable?) {
                    MQTTServiceLogger.delegate.error(TAG, "connection lost", cause)
                    status(false)
                }

                override fun messageArrived(topic: String?, message: MqttMessage) {
                    MQTTServiceLogger.delegate.debug(TAG, "message on $topic")
                    broadcast(
                        Intent(MQTTServiceReceiver.ACTION)
                            .putExtra(MQTTServiceReceiver.TOPIC, topic)
                            .putExtra(MQTTServiceReceiver.PAYLOAD, message.payload)
                    )
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            val options = MqttConnectOptions().apply {
                isAutomaticReconnect = true
                isCleanSession = true
                intent.getStringExtra("username")?.let { userName = it }
                intent.getStringExtra("password")?.let { password = it.toCharArray() }
            }
            // Storing the client before connect means that a client whose connect throws is still
            // closed by the next disconnect or onDestroy.
            client = mqttClient
            mqttClient.connect(options)
            subscribe(mqttClient, topics, qos)
            // status(true) follows subscribe even when subscribing failed, because subscribe logs
            // its own errors and does not rethrow them.
            status(true)
        } catch (e: MqttException) {
            MQTTServiceLogger.delegate.error(TAG, "connect", e)
            status(false)
        }
    }

    private fun subscribe(mqttClient: MqttClient, topics: Array<String>, qos: Int) {
        if (topics.isEmpty()) return
        try {
            // Every topic gets the same QoS, so three topics at qos 1 pass the array [1, 1, 1].
            mqttClient.subscribe(topics, IntArray(topics.size) { qos })
            MQTTServiceLogger.delegate.info(TAG, "subscribed to ${topics.joinToString()}")
        } catch (e: MqttException) {
            MQTTServiceLogger.delegate.error(TAG, "subscribe", e)
        }
    }

    private fun disconnect() {
        val mqttClient = client ?: return
        // Clearing client before closing means a second call, such as onDestroy after a disconnect
        // command, returns at once.
        client = null
        try {
            if (mqttClient.isConnected) mqttClient.disconnect()
            mqttClient.close()
        } catch (e: MqttException) {
            MQTTServiceLogger.delegate.error(TAG, "disconnect", e)
        }
    }

    private fun status(connected: Boolean) {
        broadcast(Intent(MQTTServiceReceiver.ACTION).putExtra(MQTTServiceReceiver.CONNECTED, connected))
    }

    private fun broadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
