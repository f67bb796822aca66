package com.syveria.android.sdk.model

/**
 * Read with Gson from assets/configuration.json: the account sections (tags "account",
 * "sub_accounts", "packages", "channels", "notifications") and the navigation tags shown.
 */
class AppDesignConfiguration(
    val homeAccounts: List<String> = emptyList(),
    val navigationItems: List<String> = emptyList()
)
