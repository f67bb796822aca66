package com.syveria.android.sdk.network.retrofit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * DSL-based API response handler
 * Usage:
 * ```
 * liveTokenURL.callback(viewModelScope) {
 *     onSuccess { data -> /* handle data */ }
 *     onError { code, message -> /* handle error */ }
 *     onLoading { /* show loader */ }
 *     onException { throwable -> /* handle exception */ }
 *     onTaskComplete { data -> /* executes after success */ }
 *     onFailure { code, message -> /* handle failure */ }
 * }
 * ```
 */
fun <T> Flow<APIResponse<T>>.callback(scope: CoroutineScope, builder: APICallbackDSL<T>.() -> Unit) {
    val dsl = APICallbackDSL<T>().apply(builder)

    scope.launch {
        // catch only sees upstream errors; a throw from a handler inside collect propagates to the
        // scope.
        this@callback
            .catch { e ->
                // Handle exceptions thrown in the flow
                dsl.onException?.invoke(e) ?: dsl.onError?.invoke(-1, e.message ?: "Unknown error")
            }
            .collect { response ->
                when (response) {
                    is APIResponse.Success -> {
                        // onSuccess always runs before onTaskComplete, and both get the same data.
                        dsl.onSuccess?.invoke(response.data)
                        dsl.onTaskComplete?.invoke(response.data)
                    }
                    is APIResponse.Failure -> {
                        // Handlers return Unit, so onError runs only when onFailure is unset; the
                        // two never both fire.
                        dsl.onFailure?.invoke(response.code, response.errorMessage)
                            ?: dsl.onError?.invoke(response.code, response.errorMessage)
                    }
                    is APIResponse.Loading -> {
                        dsl.onLoading?.invoke()
                    }
                    is APIResponse.Exception -> {
                        // onException takes precedence; onError receives -1 as the code, and
                        // "Unknown error" when the throwable has no message.
                        dsl.onException?.invoke(response.throwable)
                            ?: dsl.onError?.invoke(-1, response.throwable.message ?: "Unknown error")
                    }
                }
            }
    }
}

/**
 * Extension function to collect flow with Android ViewModel scope
 */
fun <T> ViewModel.collect(flow: Flow<APIResponse<T>>, builder: APICallbackDSL<T>.() -> Unit) {
    // Collection is cancelled when the ViewModel is cleared.
    flow.callback(viewModelScope, builder)
}
