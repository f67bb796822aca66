/*
 * A ViewModel that exposes token refresh, email login, sign-up and voucher sign-up calls, none of
 * which takes parameters.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.ViewModel

class AuthViewModel : ViewModel() {

    fun refreshAuthToken() {

    }

    fun loginWithEmail() {

    }

    fun signUp() {

    }

    fun signupWithRedeemVoucher() {

    }

}
