/*
 * Extension helpers that turn a caught Throwable, or a raw response body plus its HTTP status,
 * into a NetworkRequestError.
 */
@file:JvmName("NetworkRequestErrorKt")

package com.syveria.android.sdk.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

fun Throwable.toApiError(): NetworkRequestError {
    return NetworkRequestError(this)
}

/**
 * A 404 gets the title 404 and either the message from the body or a fixed fallback. Other codes,
 * including null, parse the body with Gson and record the code. A body that is not a JSON object
 * returns null.
 */
fun String.toApiError(code: Int? = 200): NetworkRequestError? {
    try {
        if (code != null && code == 404) {
            val jsonObj = JSONObject(this)
            if (jsonObj.has("message")) {
                val message = jsonObj.getString("message")
                return NetworkRequestError("404", message)
            }
            return NetworkRequestError("404", "404 route not found.")
        } else {
            JSONObject(this)
            val type = object : TypeToken<NetworkRequestError>() {}.type
            val error: NetworkRequestError? = Gson().fromJson(this, type)
            error?.httpResponseCode = code
            return error
        }

    } catch (e: JSONException) {
        e.printStackTrace()
        return null
    }
}
