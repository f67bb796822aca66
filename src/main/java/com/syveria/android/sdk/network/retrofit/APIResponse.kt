/*
 * Turns a Retrofit call or a suspending call into a cold flow that emits Loading and then one
 * Success, Failure or Exception. awaitResult skips Loading and returns that final outcome.
 */
package com.syveria.android.sdk.network.retrofit

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.HttpException

sealed class APIResponse<out T> {

    data object Loading : APIResponse<Nothing>()

    data class Success<out T>(val data: T) : APIResponse<T>()

    data class Failure<out T>(val errorMessage: String, val code: Int = 0) : APIResponse<T>()

    data class Exception<out T>(val throwable: Throwable) : APIResponse<T>()

}

/**
 * Convert the call into a flow of APIResponse
 */
fun <T> Call<T>.toFlow(): Flow<APIResponse<T>> = flow {
    emit(APIResponse.Loading)
    val result: APIResponse<T> = try {
        // execute() blocks, so it is moved to the IO dispatcher, while the emits stay on the
        // collector's context.
        val response = withContext(Dispatchers.IO) { execute() }
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                APIResponse.Success(body)
            } else {
                // A successful code with no body, such as 204, is reported as a Failure with that
                // code.
                APIResponse.Failure("Empty response body", response.code())
            }
        } else {
            val error = response.errorBody()?.string() ?: "Unknown Error"
            APIResponse.Failure(error, response.code())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        APIResponse.Exception(e)
    }
    emit(result)
}

/**
 * Run the suspending call and emit its result as a flow of APIResponse
 */
fun <T> suspendApiCall(call: suspend () -> T): Flow<APIResponse<T>> = flow {
    emit(APIResponse.Loading)
    val result: APIResponse<T> = try {
        // call() runs on the collector's context, with no dispatcher switch.
        APIResponse.Success(call())
    } catch (e: HttpException) {
        // A 404 with a body yields Failure(bodyText, 404). Without a body, the HTTP status message
        // is used instead.
        val error = e.response()?.errorBody()?.string() ?: e.message()
        APIResponse.Failure(error, e.code())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        APIResponse.Exception(e)
    }
    emit(result)
}

/**
 * Suspends until the first response that is not Loading
 */
suspend fun <T> Flow<APIResponse<T>>.awaitResult(): APIResponse<T> =
    first { it !is APIResponse.Loading }
