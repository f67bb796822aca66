/*
 * Request body carrying the device id, notification token and OS, serialized by Moshi under
 * snake_case keys.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json

data class NotificationTokenRequest(
    @Json(name = "x_syveria_id")
    val deviceId: String,
    @Json(name = "notification_token")
    val notificationToken: String,
    @Json(name = "device_os")
    val deviceOS: String
)
