/*
 * Subscription payload in which uuid is required and the other four may be null; @field: puts each
 * JSON key name on the backing field.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubscriptionRequest(
    @field:Json(name = "uuid") val uuid: String,
    @field:Json(name = "eth_mac_address") val ethernetAddress: String?,
    @field:Json(name = "channel_id") val channelId: String?,
    @field:Json(name = "media_uuid") val mediaId: String?,
    @field:Json(name = "service_type") val serviceType: String?
)
