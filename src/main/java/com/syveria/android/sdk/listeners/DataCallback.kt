/*
 * Receives a request's outcome: onSuccess with the value, or onError with a NetworkRequestError.
 */
package com.syveria.android.sdk.listeners

import com.syveria.android.sdk.model.NetworkRequestError

interface DataCallback<T> {
    fun onSuccess(response: T)
    fun onError(error: NetworkRequestError)
}
