/*
 * Wraps a Paho Android MQTT client that connects with fixed credentials and timing settings,
 * subscribes to one topic and logs incoming messages, deliveries and lost connections. connect
 * must run first, because subscribe, isConnected and destroy all act on the client it creates and
 * do nothing while that client is null. The topic passed to connect is captured by the callback,
 * so it is subscribed after the first successful connect and again after each automatic reconnect.
 */
package com.syveria.android.sdk.mqtt

import android.content.Context
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import timber.log.Timber

class LocalMQTTService {
    /**
     * Null until connect runs; each call to connect replaces it with a new client.
     */
    private var mqttClient: MqttAndroidClient? = null
    private val clientUsername = "mqtt-user"
    private val clientPassword = "MQTT_PASSWORD_PLACEHOLDER"

    /**
     * Paho reads these as seconds: a connect attempt gives up after 10 seconds, and a ping is sent
     * after 60 seconds with no other traffic.
     */
    private val connectionTimeout = 10
    private val connectionKeepAliveInterval = 60
    private val connectionCleanSession = true
    private val connectionReconnect = true


    fun connect(context: Context, clientID: String, topic: String) {
        Timber.tag("MQTT ClientID").v(clientID)

        val serverURI = "tcp://192.168.187.110:1883"

        mqttClient = MqttAndroidClient(context, serverURI, clientID)
        mqttClient?.setCallback(object : MqttCallbackExtended {
            // With a clean session, the broker drops subscriptions when the connection breaks, so
            // the topic is subscribed again on reconnect. The first connect, where reconnect is
            // false, is left to onSuccess so the topic is not subscribed twice.
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                if (reconnect) {
                    subscribe(topic)
                }
            }
            // Messages are only logged and are not passed on to any other code.
            override fun messageArrived(topic: String?, message: MqttMessage?) {
                Timber.tag("MQTTService").v("MessageArrived: " + message + " from topic: " + topic)
            }

            override fun connectionLost(cause: Throwable?) {
                cause?.printStackTrace()
                Timber.tag("MQTTService").v("ConnectionLost " + cause)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
                Timber.tag("MQTTService").v("DeliveryComplete " + token)
            }

        })

        val options = MqttConnectOptions()
        options.isCleanSession = true
        options.isAutomaticReconnect = connectionReconnect
        options.isCleanSession = connectionCleanSession

        options.userName = clientUsername
        options.password = clientPassword.toCharArray()

        options.connectionTimeout = connectionTimeout
        options.keepAliveInterval = connectionKeepAliveInterval

        try {
            // The connect call returns at once and its outcome arrives later on this listener, so
            // isConnected can still be false right after connect.
            mqttClient?.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Timber.tag("MQTTService").v("Connection success")
                    //Subscribe once connected
                    val disconnectedBufferOptions = DisconnectedBufferOptions()
                    disconnectedBufferOptions.isBufferEnabled = true
                    // Up to 100 messages published while offline are kept in memory only. When the
                    // buffer is full, new publishes are rejected rather than dropping the oldest
                    // ones.
                    disconnectedBufferOptions.bufferSize = 100
                    disconnectedBufferOptions.isPersistBuffer = false
                    disconnectedBufferOptions.isDeleteOldestMessages = false
                    mqttClient?.setBufferOpts(disconnectedBufferOptions)

                    subscribe(topic)

                }

                override fun onFailure(asynActionToken: IMqttToken?, exception: Throwable?) {
                    Timber.tag("MQTTService").v("Connection failure")

                    exception?.printStackTrace()
                }

            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }
    }

    fun subscribe(subscriptionTopic: String, qos: Int = 0) {
        try {
            // The default qos of 0 means at most once delivery. The listener reports the outcome
            // asynchronously, while the catch below handles errors thrown at once.
            mqttClient?.subscribe(subscriptionTopic, qos, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Timber.tag("MQTTService").v("Subscribed to topic '" + subscriptionTopic + "'")
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    // Handle cases when the Client wasn't able to subscribe to topic.
                    exception.printStackTrace()
                    Timber.tag("MQTTService")
                        .v("Subscription to topic '" + subscriptionTopic + "' failed!")
                }
            })
        } catch (e: MqttException) {
            System.err.println("Exception whilst subscribing to topic '$subscriptionTopic'")
            e.printStackTrace()
        }
    }

    fun disconnect() {
    }

    fun isConnected(): Boolean {
        // Returns false both when the client is disconnected and when connect was never called.
        return mqttClient?.isConnected ?: false
    }

    /**
     * Android resources are unregistered before the disconnect is requested, and the client
     * reference is kept afterwards.
     */
    fun destroy() {
        mqttClient?.unregisterResources()
        mqttClient?.disconnect()
    }

}
