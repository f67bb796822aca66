/*
 * Forwards MQTT service log calls to Timber under one fixed tag, putting the caller's tag in front
 * of each message.
 */
package com.syveria.android.sdk.mqtt

import timber.log.Timber

class MQTTServiceDefaultLoggerDelegate : MQTTServiceLogger.LoggerDelegate {

    companion object {
        private const val TAG = "MQTTService"
    }

    override fun error(tag: String, message: String) {
        Timber.tag(TAG).e("$tag - $message")
    }

    override fun error(tag: String, message: String, exception: Throwable?) {
        Timber.tag(TAG).e("$tag - $message")
        // The stack trace goes to standard error, not through Timber, so it lacks the tag.
        exception?.printStackTrace()
    }

    override fun debug(tag: String, message: String) {
        Timber.tag(TAG).d("$tag - $message")
    }

    override fun info(tag: String, message: String) {
        Timber.tag(TAG).i("$tag - $message")
    }

}
