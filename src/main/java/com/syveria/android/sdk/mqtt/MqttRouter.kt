/*
 * Dispatches an incoming MQTT message to a handler chosen by topic prefix or exact name; each
 * handler only logs the payload at verbose level.
 */
package com.syveria.android.sdk.mqtt

import timber.log.Timber

object MqttRouter {

    fun handle(topic: String, payload: String) {
        // Branches are tried in order; a topic matching none, such as "general/x", is dropped
        // silently.
        when {
            topic.startsWith("device-") -> handleDeviceCommand(payload)
            topic.startsWith("user-") -> handleUserCommand(payload)
            topic == "general" -> handleGeneralCommand(payload)
        }
    }

    private fun handleDeviceCommand(payload: String) {
        Timber.tag("MQTT").v("Handling device command with payload: $payload")
    }

    private fun handleUserCommand(payload: String) {
        Timber.tag("MQTT").v("Handling user command with payload: $payload")
    }

    private fun handleGeneralCommand(payload: String) {
        Timber.tag("MQTT").v("Handling general command with payload: $payload")
    }

}
