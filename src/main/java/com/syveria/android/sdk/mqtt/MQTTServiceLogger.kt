package com.syveria.android.sdk.mqtt

/**
 * Where [MQTTService] writes its log: the [delegate], by default [MQTTServiceDefaultLoggerDelegate].
 */
object MQTTServiceLogger {

    interface LoggerDelegate {
        fun error(tag: String, message: String)

        fun error(tag: String, message: String, exception: Throwable?)

        fun debug(tag: String, message: String)

        fun info(tag: String, message: String)
    }

    var delegate: LoggerDelegate = MQTTServiceDefaultLoggerDelegate()
}
