/*
 * Sends three password-recovery requests through OmsManager, each built from a string map and
 * answered by a retrofit Callback. Successful responses go to the caller's SharedCallback.
 * Transport failures and non-2xx responses are posted to the one shared error LiveData instead, so
 * callers observe error for failures from any of the three methods. On failure the SharedCallback
 * is never called. setValue must run on the main thread, so these callbacks have to be delivered
 * there.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.ForgotPasswordResponse
import com.syveria.android.sdk.toApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordViewModel : ViewModel() {

    /**
     * Mutable backing field, written only from the callbacks below; observers receive the
     * read-only error view.
     */
    private val _error = MutableLiveData<NetworkRequestError>()
    val error: LiveData<NetworkRequestError> = _error

    fun authForgotPassword(
        request: Map<String, String>,
        callback: SharedCallback<ForgotPasswordResponse>
    ) {
        // The anonymous Callback holds a reference to this view model until the request completes.
        OmsManager.authForgotPassword(request, object : Callback<ForgotPasswordResponse> {
            override fun onFailure(call: Call<ForgotPasswordResponse>, t: Throwable) {
                _error.setValue(
                    NetworkRequestError(t)
                )
            }

            override fun onResponse(
                call: Call<ForgotPasswordResponse>,
                response: Response<ForgotPasswordResponse>
            ) {
                // isSuccessful holds only for HTTP codes 200 to 299; for example, 404 goes to the
                // else branch.
                if (response.isSuccessful) {
                    // A 2xx response with no body, such as 204, throws NullPointerException here
                    // instead of reaching error.
                    callback.onCallback(response.body()!!)
                } else {
                    // Non-2xx responses are turned into a NetworkRequestError by toApiError and
                    // reach observers, not the callback.
                    _error.setValue(response.toApiError())
                }
            }
        })
    }

    fun passwordResetCodeCheck(
        map: Map<String, String>,
        callback: SharedCallback<String>
    ) {
        OmsManager.authForgotPasswordCodeCheck(map, object : Callback<ForgotPasswordResponse> {
            override fun onFailure(call: Call<ForgotPasswordResponse>, t: Throwable) {
                _error.setValue(
                    NetworkRequestError(t)
                )
            }

            override fun onResponse(
                call: Call<ForgotPasswordResponse>,
                response: Response<ForgotPasswordResponse>
            ) {
                if (response.isSuccessful) {
                    // Only the token string is passed on; a missing body or a null token throws
                    // NullPointerException on the next line instead of setting error.
                    val token = response.body()?.token
                    callback.onCallback(token!!)
                } else {
                    _error.setValue(response.toApiError())
                }
            }
        })
    }

    fun forgotPasswordReset(
        request: Map<String, String>,
        callback: SharedCallback<ForgotPasswordResponse>
    ) {
        OmsManager.authPasswordResetSubmit(request, object : Callback<ForgotPasswordResponse> {
            override fun onFailure(call: Call<ForgotPasswordResponse>, t: Throwable) {
                _error.setValue(
                    NetworkRequestError(t)
                )
            }

            override fun onResponse(
                call: Call<ForgotPasswordResponse>,
                response: Response<ForgotPasswordResponse>
            ) {
                if (response.isSuccessful) {
                    // As in authForgotPassword, an empty 2xx body throws here.
                    callback.onCallback(response.body()!!)
                } else {
                    _error.setValue(response.toApiError())
                }
            }
        })
    }
}
