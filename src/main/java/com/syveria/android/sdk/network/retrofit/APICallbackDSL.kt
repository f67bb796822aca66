/*
 * Collects optional callbacks for loading, success, failure, exception and error outcomes. Each
 * setter stores its block and replaces any earlier one, and a field stays null until it is set.
 */
package com.syveria.android.sdk.network.retrofit

@Suppress("unused")
class APICallbackDSL<T> {

    /**
     * PublishedApi lets public inline functions read these internal fields directly.
     */
    @PublishedApi
    internal var onLoading: (() -> Unit)? = null
    @PublishedApi
    internal var onSuccess: ((T) -> Unit)? = null
    @PublishedApi
    internal var onFailure: ((Int, String) -> Unit)? = null
    @PublishedApi
    internal var onException: ((Throwable) -> Unit)? = null
    @PublishedApi
    internal var onError: ((Int, String) -> Unit)? = null
    @PublishedApi
    internal var onTaskComplete: ((T) -> Unit)? = null

    fun onLoading(block: () -> Unit) {
        onLoading = block
    }

    fun onSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    fun onFailure(block: (Int, String) -> Unit) {
        onFailure = block
    }

    fun onException(block: (Throwable) -> Unit) {
        onException = block
    }

    fun onError(block: (Int, String) -> Unit) {
        onError = block
    }
}
