/*
 * Holds the broker host, port, username and password that Moshi reads from JSON keys of the same
 * names; none of the four has a default.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MqttConnectionModel(
    @Json(name = "host") val host: String,
    @Json(name = "port") val port: Int,
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String
)
