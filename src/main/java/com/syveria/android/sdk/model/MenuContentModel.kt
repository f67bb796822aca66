package com.syveria.android.sdk.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A launcher or home entry from menu-contents; the app keeps platform IPTV, sorted by priority.
 */
@JsonClass(generateAdapter = true)
@Parcelize
class MenuContentModel(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "fallback_url") val fallbackUrl: String? = null,
    @Json(name = "type") val type: String,
    @Json(name = "url") val url: String? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "priority") val priority: Int = 0,
    @Json(name = "meta") val meta: MenuContentMeta? = null
) : Parcelable
