/*
 * Represents an account decoded from JSON, with helpers for a masked username and for guest
 * detection.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class User (
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "username") val username: String?,
    @Json(name = "mobile_no") val mobileNo: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "profiles") val profiles: List<AccountProfileModel>?,
    @Json(name = "provider") val provider: String?,
    @Json(name = "stb_device") val stbDevice: StbDevice?,
    @Json(name = "wallet") val userWallet: UserWallet?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "custom_meta") val customMeta: Map<String, String>?,
    @Json(name = "devices") val linkedDevices: List<LinkDevice>?,
    @Json(name = "messages") val messages: List<CasMessageModel>?
) {
    // Masks all but the fifth dash-separated part of the username
    fun publicUsername(): String? {
        // Example: "aa-bb-cc-dd-eee" splits into five parts, so the result is "#####-#####-eee",
        // and any parts after the fifth are dropped; a null username gives an empty list and the
        // method returns null.
        val username: List<String> = this.username?.splitToSequence("-")?.toList() ?: emptyList()
        return if (username.size > 4) {
            "#####-#####-" + username[4]
        } else {
            this.username
        }
    }

    fun isGuest(): Boolean {
        // Only the exact lowercase provider string guest counts; a null provider returns false.
        return this.provider == "guest"
    }
}
