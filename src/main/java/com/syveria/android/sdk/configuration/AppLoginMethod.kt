package com.syveria.android.sdk.configuration

/**
 * Picks the sign-in form. Each value pairs one identifier with either a password or an OTP.
 */
enum class AppLoginMethod {
    // Login with Identifier & Password.
    LOGIN_IDENTIFIER_PASSWORD,

    // Login with Email Address & Password.
    LOGIN_EMAIL_PASSWORD,

    // Login with Username & Password.
    LOGIN_USERNAME_PASSWORD,

    // Login with Mobile Number & Password.
    LOGIN_MOBILE_PASSWORD,

    // Login with Mobile Number & OTP.
    LOGIN_MOBILE_OTP
}
