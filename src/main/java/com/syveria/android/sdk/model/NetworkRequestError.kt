/*
 * Describes a failed network request in a form the UI can show: a title, a message and an optional
 * icon, plus the HTTP status, error code, raw data and cause. It is built directly, from a caught
 * exception, or from a JSON error body by the adapter and helpers beside it. isUnauthorised and
 * isForbidden classify the status code, and blockMessage turns the text into a BlockMessage.
 */
package com.syveria.android.sdk.model

import android.graphics.drawable.Drawable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.player.model.BlockMessage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@JsonClass(generateAdapter = true)
class NetworkRequestError {
    var data: JsonObject? = null
    @Json(name = "error_code")
    @SerializedName("error_code") var errorCode = 0
    var httpResponseCode: Int? = null
    var title = ""
    var message = ""
    var tag: String? = null
    var icon: Drawable? = null
    var throwable: Throwable? = null

    constructor()

    constructor(
        title: String,
        message: String,
        icon: Drawable? = null,
        tag: String? = null
    ) : this() {
        this.tag = tag
        this.title = title
        this.message = message
        this.icon = icon
    }

    /**
     * The three exception types are distinct, so at most one branch fills the text; any other
     * throwable leaves title and message empty.
     */
    constructor(throwable: Throwable) : this() {
        this.throwable = throwable
        if (throwable is UnknownHostException) {
            title = "No Internet connection."
            message =
                "Unable to connect to host server. This could be a problem with your internet connect."
        }
        if (throwable is ConnectException) {
            title = "No Internet connection."
            message = "Connection error. Please check your internet connection and retry."
        }
        if (throwable is SocketTimeoutException) {
            title = "Network error."
            message =
                "Connection timeout. This could be a problem with your internet connect. " +
                        "Please check your internet connection and retry."
        }
    }

    override fun toString(): String {
        return "ErrorCode : $errorCode ErrorTitle: $title"
    }

    /**
     * Returns true for 401 in either the argument or the stored httpResponseCode. A 500 counts
     * only when it is passed as the argument and the message, ignoring case, is exactly
     * unauthenticated. For example, 500 with the message Unauthenticated. gives true, but a stored
     * 500 with no argument gives false.
     */
    fun isUnauthorised(responseCode: Int? = null): Boolean {
        if (responseCode != null && responseCode == 401) {
            return true
        }
        if (httpResponseCode != null && httpResponseCode == 401) {
            return true
        }
        if (responseCode != null && responseCode == 500) {
            val lowerMessage = message.lowercase()
            if (lowerMessage == "unauthenticated.")
                return true
        }
        return false
    }

    fun isForbidden(responseCode: Int?): Boolean {
        if (responseCode != null && responseCode == 403) {
            return true
        }
        return false
    }

    fun blockMessage(): BlockMessage {
        return BlockMessage(
            title = title,
            message = message
        )
    }
}
