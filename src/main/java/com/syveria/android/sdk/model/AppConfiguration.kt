/*
 * Holds the pre-sign-in configuration: a tenant id plus a meta block. The meta block carries
 * display texts, locale currency, sign-in and player settings and two encryption flags, and nests
 * contact details in an info block. Every property is nullable with a null default, so any key the
 * server leaves out stays null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer of cas/configuration, fetched before sign-in.
 */
@JsonClass(generateAdapter = true)
class AppConfiguration(
    @Json(name = "tenant_id") val tenantId: String? = null,
    @Json(name = "meta") val meta: AppMetaConfiguration? = null
)

/**
 * Read by AppMetaConfigurationJsonAdapter: the parameter order and types are those of its
 * constructor calls.
 */
@JsonClass(generateAdapter = true)
class AppMetaConfiguration(
    @Json(name = "welcome_message") val welcomeMessage: LanguageTranslation? = null,
    @Json(name = "info") val info: AppInfoConfiguration? = null,
    @Json(name = "whatsapp_qrcode") val whatsappSupportUrl: String? = null,
    @Json(name = "whatsapp_support") val whatsappSupport: LanguageTranslation? = null,
    @Json(name = "locale_currency") val localeCurrency: String? = null,
    @Json(name = "locale_currency_symbol") val localeCurrencySymbol: String? = null,
    @Json(name = "signin_method") val signinMethod: String? = null,
    @Json(name = "secure_player") val playerType: String? = null,
    @Json(name = "player_latency") val playerLatency: String? = null,
    @Json(name = "udp_encryption") val udpEncryption: Boolean? = null,
    @Json(name = "udpxy_encryption") val udpxyEncryption: Boolean? = null
)

/**
 * Holds the contact links from the configuration's info block; each may be absent and then stays
 * null.
 */
@JsonClass(generateAdapter = true)
class AppInfoConfiguration(
    @Json(name = "website") val website: String? = null,
    @Json(name = "instagram") val instagram: String? = null,
    @Json(name = "email") val email: String? = null
)
