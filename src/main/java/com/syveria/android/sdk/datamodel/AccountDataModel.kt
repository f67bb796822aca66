/*
 * Carries the account screen's sections; every field defaults to null, so an instance can fill
 * just one section and leave the rest empty.
 */
package com.syveria.android.sdk.datamodel

import com.syveria.android.sdk.model.AlacarteChannel
import com.syveria.android.sdk.model.AlacartePackage
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.User

class AccountDataModel (
    val account: User? = null,
    val subAccounts: List<User>? = null,
    val packages: List<AlacartePackage>? = null,
    val channels: List<AlacarteChannel>? = null,
    val messages: List<CasMessageModel>? = null,
)
