package com.syveria.android.sdk.network.retrofit

/**
 * Loading is typed Nothing and so fits any APIResponse<T>. Failure's code defaults to 0.
 */
sealed class APIResponse<out T> {

    data object Loading : APIResponse<Nothing>()

    data class Success<out T>(val data: T) : APIResponse<T>()

    data class Failure<out T>(val errorMessage: String, val code: Int = 0) : APIResponse<T>()

    data class Exception<out T>(val throwable: Throwable) : APIResponse<T>()

}
